/*
 * Pairs a mutable int code with a string label, both set at construction.
 */
package app.model.holder;

public class Tagged {
    public int code;
    public String label;

    public Tagged(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
