/*
 * Renders the slot's picture over the canvas's unit rectangle into a texture and redraws the slot
 * with a new ColorShader that uses that texture as its mask. onStart does this before the parent
 * start. If rendering throws, the message is logged and the scene stops without starting. dispose
 * releases the texture.
 */
package app.macros;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;

import analytics.Analytics;
import app.render.ShaderProgram;
import app.shaders.ColorShader;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.data.Node;

public final class LoadImageScene extends PaintArtist<ShaderProgram, Overlay> {

    public RasterizationOp request;

    public LoadImageScene(ColorShader view, Node parent) {
        super(view, parent);
    }

    public MBTexture image;

    @Override
    public final void onStart() {
        try {
            image = loadImage();
        } catch (Exception e) {
            Analytics.log(e.getMessage());
            // The return keeps super.onStart from running for a scene that failed to load.
            this.stop();
            return;
        }

        ColorShader loaded = new ColorShader("2img\\twoimg");
        loaded.mask = image;
        // The shader is compiled before the slot receives it.
        loaded.compile();

        Analytics.log("sdfjieofojiojeorj "+(loaded.shader!=null && loaded.compiled));
        slot.setShader(loaded);
        // replace the previous view with the loaded one
        shader.release();
        shader = loaded;

        super.onStart();
    }

    public final MBTexture loadImage() throws Exception {
        // A fresh request is kept in the field on each call, so request always describes the
        // latest render.
        request = new RasterizationOp(slot.slotIndex, 1);
        request.sectorSweep = new Eye.Params(new Rectangle(slot.canvas.unitRect));
        CustomColorFrameBuffer texture = slot.canvas.createBuffer(request);
        return slot.canvas.render(texture, request);

    }

    @Override
    public final void dispose() {
        if(image!=null) image.dispose();
        image = null;
        super.dispose();
    }
}
