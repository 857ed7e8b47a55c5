/*
 * Runs a macro: an ordered list of pipeline steps from a MacrosSLBox, each applied as a shader
 * pass and rasterized into the layer. setup resets the step index to 0 and enters onPipeline.
 * onPipeline picks the drawer and processor for the step and, when the step names a "src" texture,
 * loads it asynchronously. onPipeline2 then applies the step's data, rasterizes, and either
 * advances to the next step or calls onDone. onDone switches to the pipeline_end shader with the
 * layer's original texture as mask, and slider updates pass through only once the last step is
 * current.
 */
package ru.obravo.editor.core.tools.artists;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.miderel.base.L;
import com.miderel.base.arrays.SArrayList;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.artists.overlays.MacrosMaskOv;
import ru.obravo.editor.core.tools.drawers.PipelineDrawer;
import app.filters.FilterEffect;
import app.filters.LookupFilter;
import ru.obravo.editor.core.utils.processing.pipeline.TransformFilter;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.MacrosSLBox;
import ru.obravo.editor.data.SLBox;
import ru.obravo.utills.NCTLoader;

public class MacrosArtist extends BgArtist<PipelineDrawer, MacrosMaskOv> {

    /**
     * Two render targets created on every attach; rasterize alternates between them, and dispose
     * releases them.
     */
    protected CustomColorFrameBuffer fbo1, fbo2;
    protected RasterizationOp options;
    /**
     * dummyTexture is the placeholder for the overlay and the mask. overlayTexure starts equal to
     * it, and only a non-dummy overlay is ever disposed when it is replaced.
     */
    private MBTexture dummyTexture = new MBTexture("alpha.png"),
            overlayTexure = dummyTexture,
            originalTexture;
    private FilterEffect processor;
    private Disposable textureLoad;

    /**
     * The macro's steps, with the current ID acting as the cursor that onPipeline2 advances.
     */
    protected SArrayList<MacrosSLBox.PipelineDrawerDataPortion> pda;

    /**
     * Set in setup and passed to L.t when the macro completes.
     */
    long startTime;

    public MacrosArtist(SLBox box) {
        super(box);
        overlayController = new MacrosMaskOv(this);
    }

    @Override
    protected void setup(SLBox sLBox) {
        // The box must be a MacrosSLBox, otherwise the cast throws ClassCastException.
        pda = ((MacrosSLBox) sLBox).pdaArr;
        pda.setCurrentID(0);
        startTime = System.currentTimeMillis();
        onPipeline(pda.c());
    }

    @Override
    public PipelineDrawer onAttachLayer(Layer layer) {
        // Both buffers are built from the same options, which sweep the full canvas bounds. The
        // first child's texture is kept as the original, registered as owned, and given to the
        // overlay controller as its fake mask before the superclass attaches.
        options = new RasterizationOp(layer.id, 1);
        options.sectorSweep = new Eye.Params(new Rectangle(layer.canvas.bounds));
        fbo1 = layer.canvas.genFrameBuffer(options);
        fbo2 = layer.canvas.genFrameBuffer(options);
        originalTexture = (MBTexture) (layer.childs.get(0).getTexture());
        originalTexture.registerOwner();
        overlayController.setFakeMaskTexture(originalTexture);

        return super.onAttachLayer(layer);
    }

    protected void onDone() {
        // The shader name joins a folder and a file with a backslash.
        String shaderName = "pipeline" + "\\" + "pipeline_end";
        setDrawer(shaderName);
        drawer.overlayTexure_ptr = overlayTexure;
        drawer.mask_ptr = originalTexture;
        // This call passes the guard in onUpdateStateGl because onDone is reached only when the
        // cursor is on the last step.
        onUpdateStateGl(Actions.Type.POWER.ordinal(), 1f, 0);
        // rasterize leaves the layer hidden, so it is shown again here.
        ownerLayer._visible = true;
        overlayController.onDone();
        L.t("Macros complete", startTime);
    }

    @Override
    public void onUpdateStateGl(int action, float sliderPercent, int extended) {
        // Example: with 3 steps, IDs 0 and 1 return early, and only at ID 2 does the update reach
        // the superclass.
        if (pda.getCurrentID() + 1 < pda.size()) {
            return;
        }
        super.onUpdateStateGl(action, sliderPercent, extended);
    }

    @Override
    public com.badlogic.gdx.utils.Disposable onDetachLayer() {
        // Puts the original texture back as the layer target, replacing the frame-buffer texture
        // that rasterize installed.
        ownerLayer._layerTarget.setTexture(originalTexture);
        ownerLayer._visible = true;
        return super.onDetachLayer();
    }

    private void onPipeline(MacrosSLBox.PipelineDrawerDataPortion po) {
        // The processor's name is the shader only when the step has no frag_sh. Otherwise frag_sh
        // is used, and if it is null setDrawer keeps the current drawer.
        if (po.processor != null && po.frag_sh == null) {
            String shaderName = po.processor.getName();
            setDrawer(shaderName);
        } else {
            String shaderName = po.frag_sh;
            setDrawer(shaderName);
        }
        processor = po.processor;
        drawer.processor_ptr = processor;
        // The mask is reset to the placeholder for every step; onDone later restores the original.
        drawer.mask_ptr = dummyTexture;

        if (processor != null)
            processor.setSource(ownerLayer.canvas.bounds);

        if (po.data.containsKey("src")) {
            String path = (String) po.data.get("src");

            // Disposing a pending load means only the newest subscription can continue the
            // pipeline.
            if (textureLoad != null) textureLoad.dispose();

            textureLoad = GlTalkyActivity.textureLoader
                    .getTexture(path, NCTLoader.LoadDataType.Texture, 1, true)
                    .subscribe(
                            bitmap -> {
                                onTextureLoaded(bitmap, path, po);
                            },
                            t -> {
                                // A failed load declines the whole action on the render thread.
                                Gdx.app.postRunnable(() -> onDeclineAction());
                            });
        } else {
            onPipeline2(po);
        }
    }

    private void onTextureLoaded(Bitmap bitmap, String path, MacrosSLBox.PipelineDrawerDataPortion po) {
        // Texture creation and the next pipeline step run on the render thread. If ownerLayer is
        // null by then, the callback returns and the macro stops there.
        Gdx.app.postRunnable(() -> {
            if (ownerLayer == null) return;
            MBTexture mBitmap = new MBTexture(new BitmapTextureData(bitmap, false, false), path);
            updateOverlayTexture(mBitmap);
            onPipeline2(po);
        });
    }

    private void onPipeline2(MacrosSLBox.PipelineDrawerDataPortion po) {
        HashMap<String, Object> data = po.data;
        handleCurrentData(data);

        rasterize();
        // Advancing calls back into onPipeline, so steps without a "src" texture run in one call
        // chain until onDone.
        if (pda.getCurrentID() + 1 < pda.size()) {
            pda.setCurrentID(pda.getCurrentID() + 1);
            onPipeline(pda.c());
        } else
            onDone();
    }

    private void handleCurrentData(HashMap<String, Object> data) {
        if (processor != null) {
            // The overlay size is written into the step's own data map, so the keys stay in it
            // after this step.
            if (processor instanceof TransformFilter && overlayTexure != dummyTexture) {
                data.put("OV_TEXT_WIDTH", overlayTexure.getWidth());
                data.put("OV_TEXT_HEIGHT", overlayTexure.getHeight());
            }

            // When applyParams reports true for a LookupFilter, its bitmap becomes the new
            // overlay, and any previous non-dummy overlay is disposed.
            if (processor.applyParams(data)) {
                if (processor instanceof LookupFilter) {
                    MBTexture mBitmap = new MBTexture(new BitmapTextureData(((LookupFilter) processor).getBitmap(), false, false));
                    updateOverlayTexture(mBitmap);
                }
            }
        }

        if (overlayTexure != drawer.overlayTexure_ptr)
            drawer.overlayTexure_ptr = overlayTexure;

        // Example: fade 0.25 gives alpha 0.75, and colorOverride 50 gives b 0.5. Both values must
        // be Float, otherwise the cast throws.
        if (data.containsKey("fade"))
            drawer.argVec1.a = 1f - ((Float) data.get("fade"));

        if (data.containsKey("colorOverride"))
            drawer.argVec1.b = ((Float) data.get("colorOverride")) / 100f;
    }


    private void setDrawer(String shader) {
        L.i("setDrawer: " + shader);
        if (shader == null) return;
        // Any old drawer is disposed before its replacement is created, registered on the layer
        // and compiled.
        if (drawer == null || !drawer.equals(shader)) {
            if (drawer != null) drawer.dispose();
            drawer = castDrawer(shader);
            drawer.compileShader();
        }
    }

    private void updateOverlayTexture(MBTexture mBitmap) {
        // Returning on the same instance avoids disposing the texture that is about to be kept. A
        // null argument falls back to the placeholder.
        if (overlayTexure == mBitmap) return;
        if (overlayTexure != dummyTexture)
            overlayTexure.dispose();
        overlayTexure = mBitmap != null ? mBitmap : dummyTexture;
    }

    private PipelineDrawer castDrawer(String shader) {
        PipelineDrawer drawer = new PipelineDrawer(shader);
        ownerLayer.setDrawerManually(drawer);
        return drawer;
    }

    /**
     * Pass counter: its parity picks the buffer in rasterize.
     */
    int count = 0;

    // alternates between the two frame buffers on each pass
    private void rasterize() {
        // Example: pass 0 renders into fbo1, pass 1 into fbo2, pass 2 into fbo1 again, so the
        // buffer shown on the layer target is never the one being rendered. The layer is visible
        // only during the rasterize call; onDone, accept, decline and detach show it again.
        ownerLayer._visible = true;

        boolean f1 = count++ % 2 == 0;
        ownerLayer.canvas.rasterize(f1 ? fbo1 : fbo2, options);
        ownerLayer._layerTarget.setTexture((f1 ? fbo1 : fbo2).getColorBufferTexture());
        ownerLayer._visible = false;
    }

    @Override
    public void dispose() {
        if (fbo1 != null) fbo1.dispose();
        if (fbo2 != null) fbo2.dispose();
        fbo1 = fbo2 = null;
        if (textureLoad != null) textureLoad.dispose();
        textureLoad = null;
        // The overlay is checked before the placeholder is disposed, because the two may be the
        // same texture.
        if (overlayTexure != dummyTexture) overlayTexure.dispose();
        dummyTexture.dispose();

        super.dispose();
    }

    @Override
    protected void onAcceptAction() {
        ownerLayer._visible = true;
        super.onAcceptAction();
    }

    @Override
    protected void onDeclineAction() {
        ownerLayer._visible = true;
        super.onDeclineAction();
    }
}
