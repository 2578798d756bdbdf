package com.android.thinkive.framework.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/** Random choices among a server's stations. */
public class RandomUtil {
    private static final Random sRandom = new Random();

    /** A random index in [0, bound). */
    public static int getRandom(int bound) {
        return sRandom.nextInt(bound);
    }

    /** The numbers start (inclusive) to end (exclusive), each once, in random order. */
    public static ArrayList<Integer> getRandomWithoutRepe(int start, int end) {
        ArrayList<Integer> values = new ArrayList<>();
        for (int i = start; i < end; i++) {
            values.add(i);
        }
        Collections.shuffle(values, sRandom);
        return values;
    }
}
