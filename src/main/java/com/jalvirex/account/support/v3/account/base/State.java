/*
 * Process-wide singleton holding JSONObjects by string key, plus one image byte array. The map
 * belongs to the single instance; the image lives in a public static field that setByteImage
 * writes and getByteImage reads.
 */
package com.jalvirex.account.support.v3.account.base;

import java.util.HashMap;

import org.json.JSONObject;

public class State {
    private static State state = new State();

    private HashMap<String,JSONObject> states = new HashMap<String, JSONObject>();

    public static byte[] byteImage = null;

    private State(){}

    public static State getState(){
        return state;
    }

    public void put(String key,JSONObject jsonObject){
        states.put(key,jsonObject);
    }

    public JSONObject get(String key){
        return states.get(key);
    }

    public byte[] getByteImage() {
        return byteImage;
    }

    public void setByteImage(byte[] byteImage) {
        State.byteImage = byteImage;
    }
}
