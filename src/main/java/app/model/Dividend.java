/*
 * Wraps one Balance in the field second, null until set; no logic.
 */
package app.model;

public class Dividend {
    public Balance second;
}
