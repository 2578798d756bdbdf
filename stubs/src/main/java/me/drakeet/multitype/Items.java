package me.drakeet.multitype;

import java.util.ArrayList;

/** Stand-in for MultiType's Items: the list of mixed items a MultiTypeAdapter shows. */
public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }
}
