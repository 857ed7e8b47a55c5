package app.map.gesture;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.graphics.utils.viewport.CanvasViewport;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ScreenUtils;

import app.macros.StickerBrush;
import app.render.ShaderProgram;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;

/**
 * The editor's canvas: four layers drawn in index order with one SpriteBatch (0 the hidden base,
 * 1 the picture, 2 the stickers, 3 the tool's layer). Continuous rendering is off, so a frame is
 * drawn only when one is requested or input arrives. A tool's artist renders layer ranges into
 * frame buffers through canvasCamera (render), and completes the canvas (setView) when its
 * result becomes the new picture.
 */
public abstract class CanvasRenderer implements ApplicationListener {
    public static final String CVS_PREFS = "canvas_op.stt";
    /** Pixels per dip; the cameras' side padding. */
    public final float scale;
    /** The picture's bounds (0, 0, width, height) once a picture is set. */
    public final Rectangle unitRect = new Rectangle(0, 0, 1, 1);
    /** The on-screen camera, its viewport, and the camera of the render passes (y down). */
    public Eye uiCamera, canvasCamera;
    public CanvasViewport frameCamera;
    public SpriteBatch spriteBatch;
    /** The default shader, which every layer registers with. */
    public ShaderProgram overlay;
    /** The sticker artist, on the sticker layer. */
    public StickerBrush pageView;
    public LayerSlot[] layers = new LayerSlot[4];
    public LayerSlot primaryLayer, secondaryLayer, tertiaryLayer;
    /** A fixed view: gestures leave the camera where a tool put it. */
    public boolean dirty;
    /** While true nothing is drawn on the screen and gestures are dropped. */
    public boolean compatMode;

    /**
     * The size of the tools' handles on the screen, in pixels (the screen's points_size, which the
     * editor screen may set); 24 dp until it does.
     */
    public static float pointSize = 0f;

    public CanvasRenderer(float scale) {
        this.scale = scale;
        if (pointSize <= 0f) pointSize = 24f * scale;
    }

    public abstract void onSurfaceCreated();

    public abstract void onDrawFrame();

    @Override
    public void create() {
        onSurfaceCreated();
    }

    @Override
    public void render() {
        onDrawFrame();
    }

    @Override
    public void resize(int width, int height) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        if (frameCamera != null) {
            frameCamera.update(width, height, false);
            spriteBatch.setProjectionMatrix(uiCamera.combined);
        }
    }

    /**
     * Draws layers from the first index up to (not including) the end index; each layer's artist
     * draws its overlay after the layer.
     */
    public void drawLayers(int from, int to) {
        // Null sends the batch back to the shader it was built with, whatever an earlier pass left.
        spriteBatch.setShader(null);
        spriteBatch.begin();
        for (int i = from; i < to; i++) {
            if (layers[i].isVisible()) layers[i].draw(spriteBatch);
        }
        spriteBatch.end();
    }

    /**
     * A frame buffer for the pass that spec describes: the size of its sector times its quality.
     * The caller owns it.
     */
    public CustomColorFrameBuffer createBuffer(RasterizationOp spec) {
        approveRasterizeOptions(spec);
        canvasCamera.setParams(spec.sectorSweep);
        return new CustomColorFrameBuffer(canvasCamera.viewportWidth, canvasCamera.viewportHeight);
    }

    /**
     * Draws the spec's layer range into the frame buffer through canvasCamera; the batch then goes
     * back to the screen camera and its blending. Returns the buffer's colour texture.
     */
    public MBTexture render(CustomColorFrameBuffer frameBuffer, RasterizationOp spec) {
        approveRasterizeOptions(spec);
        canvasCamera.setParams(spec.sectorSweep);
        spriteBatch.setProjectionMatrix(canvasCamera.combined);
        boolean blending = spriteBatch.isBlendingEnabled();
        int src = spriteBatch.getBlendSrcFunc(), dst = spriteBatch.getBlendDstFunc();
        int srcAlpha = spriteBatch.getBlendSrcFuncAlpha(), dstAlpha = spriteBatch.getBlendDstFuncAlpha();
        frameBuffer.begin();
        if (spec.clearFbo) {
            Gdx.gl.glClearColor(spec.r, spec.g, spec.b, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        if (spec.enableBlending) spriteBatch.enableBlending();
        else spriteBatch.disableBlending();
        spriteBatch.setBlendFunctionSeparate(spec.BLEND_SRC, spec.BLEND_DST, spec.BLEND_SRCA, spec.BLEND_DSTA);
        drawLayers(spec.startLayerPos, Math.min(layers.length, spec.startLayerPos + spec.layersCount));
        // Read while the buffer is still bound.
        Pixmap pixmap = spec.asPixmap
                ? ScreenUtils.getFrameBufferPixmap(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight()) : null;
        frameBuffer.end();
        spriteBatch.setProjectionMatrix(uiCamera.combined);
        if (blending) spriteBatch.enableBlending();
        else spriteBatch.disableBlending();
        spriteBatch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
        MBTexture result = (MBTexture) frameBuffer.getColorBufferTexture();
        if (pixmap != null) result.levelUpData(new PixmapTextureData(pixmap, null, false, false, true));
        return result;
    }

    /** A spec without a sector takes the whole picture; it is written into the spec. */
    private void approveRasterizeOptions(RasterizationOp spec) {
        if (spec.sectorSweep == null) spec.sectorSweep = new Eye.Params(new Rectangle(unitRect));
    }

    /** The tool's result becomes the picture; here only the read-back is asked for. */
    public void setView(RasterizationOp spec) {
        if (spec != null) spec.asPixmap = true;
    }

    /** Clears the rotation and fits the picture to the screen again. */
    public void resetView() {
        uiCamera.setAngle(0);
        frameCamera.apply(true);
        spriteBatch.setProjectionMatrix(uiCamera.combined);
    }

    public void zoomTo(float zoom, float angle) {
        uiCamera.zoom = zoom;
        uiCamera.setAngle(angle);
        uiCamera.update();
        spriteBatch.setProjectionMatrix(uiCamera.combined);
    }

    protected void onSavingState(Preferences preferences) {
        preferences.flush();
    }

    protected void onPerformResume(Preferences preferences) {
    }

    @Override
    public void pause() {
        Preferences preferences = Gdx.app.getPreferences(CVS_PREFS);
        preferences.clear();
        onSavingState(preferences);
    }

    @Override
    public void resume() {
        onPerformResume(Gdx.app.getPreferences(CVS_PREFS));
    }

    @Override
    public void dispose() {
        for (LayerSlot layer : layers) {
            if (layer != null) layer.dispose();
        }
        if (spriteBatch != null) spriteBatch.dispose();
        if (overlay != null) overlay.release();
    }
}
