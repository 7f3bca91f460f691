/*
 * Holds two mutable strings, set by the constructor and freely reassigned afterwards.
 */
package app.model.holder;

public class Pair2 {
    public String first;
    public String second;

    public Pair2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
