package app.macros;

public final class DefaultTintScene<D extends lh.a_2, OV extends Overlay> extends PaintArtist<D, OV> {

    public DefaultTintScene(th.g parent) {
        super(parent);
    }

    @Override
    public final D load(eh.g context) {
        D root = super.load(context);
        a2.a_2 t = root.f;
        // All four components of root.f start at .5 after every load.
        t.d = t.a = t.b = t.c = .5f;
        return root;
    }
}
