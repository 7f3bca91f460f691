/*
 * Singleton.INSTANCE.shared holds one SharedBuffer, created when the enum initializes; its builder
 * starts null and its count starts at zero.
 */
package app.model.holder;

public class SharedBuffer {
    public static enum Singleton {
        INSTANCE;

        public SharedBuffer shared;

        private Singleton() {
            this.shared = new SharedBuffer();
        }
    }

    public SharedBuffer() {
    }

    public StringBuilder builder;
    public int count;

}
