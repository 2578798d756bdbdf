/*
 * Pairs a name with a count; both are public and can be set after construction.
 */
package app.model;

public class NamedCount {
    public String name;
    public int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
