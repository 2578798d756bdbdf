/*
 * An empty class, separate from the nested Report2.Stats, which has fields.
 */
package app.model;

public class Stats {
}
