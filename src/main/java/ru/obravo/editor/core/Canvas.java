/*
 * Renders an editor canvas with libGDX as three stacked layers (background picture, sprites,
 * overlay) drawn through one shared SpriteBatch, and can rasterize a range of those layers into a
 * frame buffer. create must run before anything else, because it builds the two cameras, the
 * viewport, the batch and the layers that every other method uses. The on-screen camera cam drives
 * the viewport and normal rendering. rasterizeCam is loaded into the batch only while rasterize
 * runs, and the on-screen projection and blending are put back afterwards. pause and resume pass
 * one preferences store to overridable save and restore hooks.
 */
package ru.obravo.editor.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.graphics.utils.viewport.CanvasViewport;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.miderel.base.L;

import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.OverlayArtist;
import ru.obravo.editor.core.tools.artists.SpriteArtistCC;

public class Canvas extends ApplicationAdapter {
    /**
     * Name of the preferences store that pause clears and hands to onSavingState_, and that resume
     * hands to onPerformResume.
     */
    public static final String CVS_PREFS = "canvas_op.stt";
    /**
     * Fixed layer count: create fills index 0 with the background, 1 with sprites and 2 with the
     * overlay, and render draws all of them.
     */
    public static final int MAX_LAYERS = 3;
    public boolean freezeCam = false;
    @Deprecated
    public boolean no_screen_drawing = false;
    public final float dp;
    protected Layer[] layers = new Layer[MAX_LAYERS];
    /**
     * Size of the current picture in world units. It starts at 1x1 and setPicture resizes it to
     * the texture. Both cameras and the default rasterization params are built from this same
     * object.
     */
    public final Rectangle bounds = new Rectangle(0, 0, 1, 1);
    protected SpriteBatch batch;
    protected Drawer defaultDrawer;
    protected Layer background;
    public Layer spriteLayer;
    public Layer overlay;
    public SpriteArtistCC spriteArtist;
    public Eye cam, rasterizeCam;
    private Viewport viewport;

    public Canvas(float dp) {
        this.dp = dp;
    }

    @Override
    public void create() {
        super.create();
        setDebug();
        // Frames are drawn only when a render is requested, not on every loop.
        Gdx.graphics.setContinuousRendering(false);
        Gdx.gl.glClearColor(1, 1, 1, 1);
        cam = new Eye(bounds, 1.0f * dp);
        viewport = new CanvasViewport(cam);
        rasterizeCam = new Eye(bounds, 1.0f * dp);
        rasterizeCam.setToOrtho(true);
        defaultDrawer = new Drawer("1img\\def");
        defaultDrawer.compileShader();
        // The batch takes defaultDrawer's shader, so compileShader has to run first.
        batch = new SpriteBatch(100, defaultDrawer.shader);
        spriteArtist = new SpriteArtistCC(new Drawer("1img\\tint"), null);
        layers[0] = background = new Layer(defaultDrawer, this, 0);
        layers[1] = spriteLayer = new Layer(defaultDrawer, this, 1);
        spriteLayer.setArtist(spriteArtist);
        layers[2] = overlay = new Layer(defaultDrawer, this, 2);
        // The overlay starts touchable but hidden.
        overlay._touchable = true;
        overlay._visible = false;
        // Sizes the viewport to the current window so the camera is set before the first frame.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        no_screen_drawing = false;
    }

    @Override
    public void resize(int width, int height) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        viewport.update(width, height);
        batch.setProjectionMatrix(viewport.getCamera().combined);
    }

    @Override
    public void render() {
        if (no_screen_drawing) return;
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        drawLayers(0, layers.length);
    }

    /**
     * Draws layers[beginLayer] up to layers[beginLayer + layers_count - 1] in one batch pass,
     * skipping hidden or empty layers. For example (0, 3) draws all three and (1, 2) draws sprites
     * and overlay; a range past MAX_LAYERS throws ArrayIndexOutOfBoundsException. An overlay
     * artist, if present, is cast to OverlayArtist and prepared before the pass.
     */
    protected void drawLayers(int beginLayer, int layers_count) {
        if (overlay._artist != null)
            ((OverlayArtist) overlay._artist).prepareLayer();
        // Resets the batch to its own default shader; each layer's draw then lets its drawer
        // prepare the batch.
        batch.setShader(null);
        batch.begin();
        for (int i = beginLayer, e = beginLayer + layers_count; i < e; i++)
            if (layers[i].isVisible()) layers[i].draw(batch);
        batch.end();
    }

    /**
     * Replaces the background with one sprite of the texture, resizes bounds to it and resets the
     * camera angle. The viewport is re-applied with centring only when the width or height
     * changed, so loading another 1024x768 picture over a 1024x768 one leaves the camera position
     * alone.
     */
    public void setPicture(MBTexture engTexture) {
        boolean changes = !(bounds.width == engTexture.getWidth() && bounds.height == engTexture.getHeight());
        // Layer.reset detaches the artist and disposes the old background sprites.
        background.reset();
        bounds.setSize(engTexture.getWidth(), engTexture.getHeight());
        background.add(new Spr(engTexture, bounds));
        cam.setAngle(0);
        if (changes) viewport.apply(true);
        batch.setProjectionMatrix(viewport.getCamera().combined);
    }

    /**
     * Draws the layer range in def into frameBuffer through rasterizeCam, then restores cam's
     * projection and the batch's saved blending state. The result is the buffer's colour texture
     * cast to MBTexture. When def.asPixmap is set, the pixels are read back while the buffer is
     * still bound and attached to that texture as pixmap data.
     */
    public MBTexture rasterize(CustomColorFrameBuffer frameBuffer, RasterizationOp def) {
        approveRasterizeOptions(def);
        rasterizeCam.setParams(def.sectorSweep);
        batch.setProjectionMatrix(rasterizeCam.combined);
        // remember the batch blending state to restore it afterwards
        boolean bb = batch.isBlendingEnabled();
        int bs = batch.getBlendSrcFunc();
        int bd = batch.getBlendDstFunc();
        int bas = batch.getBlendSrcFuncAlpha();
        int bad = batch.getBlendDstFuncAlpha();
        // Everything up to end() renders into the buffer, which is why the pixel read-back sits
        // inside this span.
        frameBuffer.begin();
        if (def.clearFbo) {
            // Clear alpha is always 1, whatever def holds.
            Gdx.gl.glClearColor(def.r, def.g, def.b, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        if (def.enableBlending) batch.enableBlending();
        else batch.disableBlending();
        // The blend functions from def are set even when blending is disabled.
        batch.setBlendFunctionSeparate(def.BLEND_SRC, def.BLEND_DST, def.BLEND_SRCA, def.BLEND_DSTA);
        drawLayers(def.startLayerPos, def.layersCount);
        Pixmap p = null;
        if (def.asPixmap) {
            p = ScreenUtils.getFrameBufferPixmap(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
            Color c = new Color(p.getPixel(100, 100));
            L.e("pixel color: " + (c.r - c.b));
        }
        frameBuffer.end();
        batch.setProjectionMatrix(cam.combined);
        if (bb) batch.enableBlending();
        else batch.disableBlending();
        batch.setBlendFunctionSeparate(bs, bd, bas, bad);
        MBTexture result = (MBTexture) frameBuffer.getColorBufferTexture();
        if (def.asPixmap)
            result.levelUpData(new PixmapTextureData(p, null, false, false, true));
        return result;
    }

    /**
     * Only marks def for pixmap read-back; CanvasEnv builds the actual flattening on top of this.
     */
    public void completeCanvas(RasterizationOp def) {
        if (def != null)
            def.asPixmap = true;
    }

    /**
     * Configures rasterizeCam from def the same way rasterize does, so the buffer's size matches
     * what rasterize will draw with that def.
     */
    public CustomColorFrameBuffer genFrameBuffer(RasterizationOp def) {
        approveRasterizeOptions(def);
        rasterizeCam.setParams(def.sectorSweep);
        return new CustomColorFrameBuffer(rasterizeCam.viewportWidth, rasterizeCam.viewportHeight);
    }

    /**
     * Fills a missing sectorSweep with params built from bounds. This writes into def, so a reused
     * def keeps that sweep until it is set back to null.
     */
    private void approveRasterizeOptions(RasterizationOp def) {
        if (def.sectorSweep == null)
            def.sectorSweep = new Eye.Params(bounds);
    }

    protected void onSavingState_(Preferences p) {
        p.flush();
    }


    @Override
    public void pause() {
        // The store is cleared before the hook. The base hook only flushes, so without an override
        // a pause leaves it empty.
        Preferences p = Gdx.app.getPreferences(CVS_PREFS);
        p.clear();
        onSavingState_(p);
    }

    @Override
    public void resume() {
        onPerformResume(Gdx.app.getPreferences(CVS_PREFS));
    }

    @Override
    public void dispose() {
        for (int i = 0; i < layers.length; i++)
            if (layers[i] != null)
                layers[i].dispose();
        if (batch != null) batch.dispose();
        if (defaultDrawer != null) defaultDrawer.dispose();
    }

    @Deprecated
    private void setDebug() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
    }

    protected void onPerformResume(Preferences p) {
    }

    /**
     * Resets rotation and re-centres the viewport, then reloads the batch projection from cam.
     */
    public void applyBirdView() {
        cam.setAngle(0);
        viewport.apply(true);
        batch.setProjectionMatrix(cam.combined);
    }

    public void saveState(String pathID) {
        // to override
    }

    /**
     * Applies zoom and angle straight to cam and pushes the updated matrix into the batch.
     */
    public void setCam(float zoom, float angle) {
        cam.zoom = zoom;
        cam.setAngle(angle);
        cam.update();
        batch.setProjectionMatrix(cam.combined);
    }

}
