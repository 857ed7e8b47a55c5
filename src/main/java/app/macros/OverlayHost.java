package app.macros;

/** The artist that an overlay works for: it hears when the overlay loses its target. */
public interface OverlayHost {
    default void onFocusLost() {
    }
}
