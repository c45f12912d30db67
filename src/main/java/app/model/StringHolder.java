/*
 * Immutable wrapper for one string that is fixed at construction.
 */
package app.model;

public class StringHolder {
    public final String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
