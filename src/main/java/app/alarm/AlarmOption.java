/*
 * Plain holder of one alarm option's code, label, description and enabled flag.
 */
package app.alarm;

public class AlarmOption {
    public int code;
    public String label;
    public String description;
    public boolean enabled;
}
