package app.map.gesture;

/**
 * A value sent on the editor's event streams, tagged by a code that names the kind of message and
 * an index within that kind. For example (12838224, 2) asks for a canvas refresh.
 */
public class TaggedValue<T> {
    public final int code;
    public final int index;
    public T value;
    /** Set by a receiver that picked this value up. */
    public boolean selected;

    public TaggedValue(int code, int index) {
        this(code, index, null);
    }

    public TaggedValue(int code, int index, T value) {
        this.code = code;
        this.index = index;
        this.value = value;
    }

    public final boolean matches(int code, int index) {
        return this.code == code && this.index == index;
    }

    /** The carried value, as the screens read it. */
    public final T getData() {
        return value;
    }
}
