package app.macros;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;

import app.filters.LookupFilter;
import app.map.gesture.LayerSlot;
import app.shaders.Shader;
import notifier.ChangeNotifier;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

/**
 * Draws the bitmap that source produces for params, creating texture and renderer on first use and
 * reloading them after that.
 */
public final class ImageScene extends ImageArtist<Shader> {

    public Color params = new Color();
    public LookupFilter source;

    public MBTexture renderer;
    public BitmapTextureData texture;

    public ImageScene(Shader image, Node parent, LookupFilter source) {
        super(image, parent);
        this.source = source;
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        // Eclipse (15), tone (12), lighten (13) and the palette's colour (16).
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class)
                .filter(event -> event.type == 15 || event.type == 12 || event.type == 13 || event.type == 16)
                .subscribe(this::onEvent));
    }

    @Override
    public final void onAction(float value, int action, int options) {

        switch (action) {

            case 15:{
                // apply the packed value from options but keep params.a as it was
                float prev = params.a;
                Color.argb8888ToColor(params, options);
                params.a = prev;
                updateTexture(257, params);
                break;
            }

            // Action 14 sets only params.a, while action 15 restores it, so neither action
            // overwrites the other's value.
            case 14:{
                params.a = value;
                updateTexture(12345,  params);
                break;
            }

            case 11:{
                shader.color.g = value;
                break;
            }
            case 12:{
                shader.color.r = value;
                break;
            }
            default:{
                super.onAction(value, action, options);
            }
        }
    }

    /**
     * source.setParam must run first so that source.getBitmap() returns the bitmap for these
     * params. The first call creates texture and renderer and installs the renderer on the view.
     * Later calls reuse both and only reload.
     */
    public final void updateTexture(int filter, Color params){
        source.setParam(filter, params);
        if (renderer==null){
            texture = new BitmapTextureData(source.getBitmap(), false, false);
            renderer = new MBTexture(texture);
            shader.overlay = renderer;
        } else {
            // swap in the new bitmap and reload the existing texture
            texture.setBitmap(source.getBitmap());
            renderer.updateTextureData(texture);
        }
    }

    /** The palette is made with the artist's first colour before the layer draws with it. */
    @Override
    public final void onStart() {
        if (renderer == null && shader != null) updateTexture(257, params);
        super.onStart();
    }

    @Override
    public final void dispose(){
        // The renderer is cleared after release, so a later updateTexture builds a new one and
        // does not reload a released renderer.
        if(renderer!=null) renderer.dispose();
        renderer = null;
        super.dispose();
    }

    @Override
    public final Shader load(LayerSlot context) {
        // Only the base loading runs, and callers always get null.
        super.load(context);
        return null;
    }
}
