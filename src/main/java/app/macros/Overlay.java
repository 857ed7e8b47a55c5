package app.macros;

/** The controls an artist draws over the canvas (crop frame, zoom frame ...); the artist frees them with itself. */
public interface Overlay {
    void dispose();
}
