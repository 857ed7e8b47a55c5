package app.macros;

public final class LoadImageScene extends PaintArtist<lh.a_2, Overlay> {

    public kh.b_2 request;

    public LoadImageScene(oh.h_2 view, th.g parent) {
        super(view, parent);
    }

    public a2.d_2 image;

    @Override
    public final void onStart() {
        try {
            // On failure the message is logged and the scene stops before super.onStart, so it
            // never starts.
            image = loadImage();
        } catch (Exception e) {
            a3.h_2.g(e.getMessage());
            this.stop();
            return;
        }

        oh.h_2 loaded = new oh.h_2("2img\\twoimg");
        loaded.i = image;
        loaded.t();

        a3.h_2.g("sdfjieofojiojeorj "+(loaded.e!=null && loaded.h));
        // The loaded view is attached before the old one is released.
        node.w(loaded);
        // replace the previous view with the loaded one
        view.a();
        view = loaded;

        // Runs after the swap, so the base start sees the loaded view.
        super.onStart();
    }

    public final a2.d_2 loadImage() throws Exception {
        // The request is kept in a field after loading.
        request = new kh.b_2(node.i, 1);
        request.c = new kh.a_2.a_3(new f2.f_2(node.e.j));
        c2.b_2 texture = node.e.G(request);
        return node.e.H(texture, request);

    }

    @Override
    public final void dispose() {
        if(image!=null) image.a();
        image = null;
        super.dispose();
    }
}
