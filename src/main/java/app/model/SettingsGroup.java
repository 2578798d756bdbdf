/*
 * Groups five Balance references, first, second, third, countFlow and volumeFlow, all null until
 * assigned.
 */
package app.model;

public final class SettingsGroup {
    public int version = 0;
    public Balance first = null;
    public Balance second = null;
    public Balance third = null;
    public Balance countFlow;
    public String label;
    public int time;
    public Balance volumeFlow;
}
