/*
 * An immutable event made of an int type tag and an untyped payload that may be null.
 */
package events;

public class KeyboardEvent {
    public final int type;
    public final Object data;

    public KeyboardEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
