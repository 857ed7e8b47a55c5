package callbacks;

import app.map.gesture.TaggedValue;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Passes a saved-picture event whose value is the given path. kind is the lambda group's index;
 * the save screen uses 2.
 */
public final class PathFilter implements Predicate<TaggedValue> {
    public final int kind;
    public final String path;

    public PathFilter(int kind, String path) {
        this.kind = kind;
        this.path = path;
    }

    @Override
    public boolean test(TaggedValue event) {
        return path.equals(event.value);
    }
}
