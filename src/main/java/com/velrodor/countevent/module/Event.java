/*
 * One tracked action with its time and, from the three-argument constructor, a business value; the
 * two-argument form leaves b null, which Gson omits by default.
 */
package com.velrodor.countevent.module;

public class Event {
    // Short names are the serialized JSON keys
    public String a;
    public String t;
    public String b;
    public Event(String Action, String DateTime) {
        super();
        this.a = Action;
        this.t = DateTime;
    }
    public Event(String Action, String DateTime, String Business) {
        super();
        this.a = Action;
        this.t = DateTime;
        this.b = Business;
    }

}
