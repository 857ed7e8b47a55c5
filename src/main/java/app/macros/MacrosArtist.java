package app.macros;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;

import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import analytics.Analytics;
import app.filters.FilterEffect;
import app.filters.LookupFilter;
import app.map.gesture.LayerSlot;
import app.map.gesture.TaggedValue;
import app.shaders.Shader;
import curves.ValueCurve;
import io.reactivex.rxjava3.disposables.Disposable;
import notifier.ChangeNotifier;
import pipeline.OverlayTransform;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.artists.BmpHolder;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.MacrosChain;
import ru.obravo.editor.data.Node;
import ru.obravo.editor.data.ParentNode;

/**
 * An effect (a MacrosChain): its steps run strictly in order, each drawn with the step's pipeline
 * shader and filter into one of two frame buffers, whose picture the next step starts from. After
 * the last step the pipeline_end shader mixes the result with the original picture by the
 * strength (the panel's slider, which it takes only then), and the panel opens. A step that reads
 * a picture (src) waits for it to load. In preview mode (an HSL filter's thumbnail) the result is
 * read back small and handed to the screen as a BmpHolder instead.
 */
public class MacrosArtist extends PaintArtist<Shader, Overlay> {
    /** The panel's strength slider, which ScSeekbar binds (its node 7777). */
    public static final int PANEL_SLIDER_ID = 7777;
    /** The longest side of a preview, in pixels. */
    public static final float PREVIEW_SIZE = 160f;

    public CustomColorFrameBuffer fbo1, fbo2;
    public RasterizationOp options;
    /** Stands for "no overlay"; only dispose frees it. */
    public MBTexture dummyTexture;
    public MBTexture overlayTexture;
    /** The slot's picture, put back when the artist leaves; the mask of the last pass. */
    public MBTexture originalTexture;
    public FilterEffect filter;
    public ArrayList<MacrosChain.Action> steps;
    public int current;
    /** Set once the last step is drawn: the strength applies from then on. */
    public boolean finished;
    /** A preview: no panel, no events; the result goes to the screen as a small picture. */
    public boolean preview;
    private Disposable textureLoad;
    private int count;
    private long startTime;

    public MacrosArtist(Node node) {
        super(null, node);
    }

    /** The pipeline's shader: a step's filter sets its uniforms once the program is bound. */
    public static class PipelineShader extends Shader {
        public FilterEffect filter;

        public PipelineShader(String tag) {
            super(tag);
        }

        @Override
        public boolean applyTo(SpriteBatch drawer) {
            if (!super.applyTo(drawer)) return false;
            if (this.filter != null) this.filter.setContext(this.shader);
            return true;
        }
    }

    /** A preview takes no panel events. */
    @Override
    public void buildPipeline() {
        if (!this.preview) super.buildPipeline();
    }

    @Override
    public void onStart() {
        super.onStart();
        Rectangle bounds = this.slot.canvas.unitRect;
        this.options = new RasterizationOp(this.slot.slotIndex, 1);
        // A preview is drawn small: the pass's zoom is world units a pixel.
        float zoom = this.preview ? Math.max(1f, Math.max(bounds.width, bounds.height) / PREVIEW_SIZE) : 1f;
        this.options.sectorSweep = new Eye.Params(new Rectangle(bounds), zoom, 0f);
        this.fbo1 = this.slot.canvas.createBuffer(this.options);
        this.fbo2 = this.slot.canvas.createBuffer(this.options);
        this.originalTexture = (MBTexture) this.slot.lastSprite.getTexture();
        this.originalTexture.registerOwner();
        Pixmap none = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        this.dummyTexture = new MBTexture(none, false);
        none.dispose();
        this.overlayTexture = this.dummyTexture;
        this.steps = ((MacrosChain) this.node).actions;
        this.current = 0;
        this.startTime = System.currentTimeMillis();
        if (this.steps.isEmpty()) finishMacro();
        else onPipeline(this.steps.get(0));
    }

    /** Slider values are taken only once the last step is drawn. */
    @Override
    public void onAction(float value, int type, int code) {
        if (!this.finished) return;
        super.onAction(value, type, code);
    }

    private void onPipeline(MacrosChain.Action step) {
        // The filter's own shader is used only when the step names none.
        String path = step.path != null ? step.path : step.filter != null ? step.filter.getName() : null;
        setDrawer(path);
        this.filter = step.filter;
        ((PipelineShader) this.shader).filter = this.filter;
        // Steps before the last use the empty mask; finishMacro sets the real one.
        this.shader.mask = this.dummyTexture;
        this.shader.bounds = this.slot.canvas.unitRect;
        if (this.filter != null) this.filter.setSource(this.slot.canvas.unitRect);
        Object src = step.args.get("src");
        if (src != null) {
            // A load still pending from an earlier step is cancelled, so it cannot move the pipeline on.
            if (this.textureLoad != null) this.textureLoad.dispose();
            final String url = String.valueOf(src);
            this.textureLoad = StickerArtist.loadSticker(url).subscribe(
                    bitmap -> Gdx.app.postRunnable(() -> {
                        // The artist may have left the slot while the picture was loading.
                        if (this.slot == null) return;
                        updateOverlayTexture(new MBTexture(new BitmapTextureData(bitmap, false, false), url));
                        onPipeline2(step);
                    }),
                    error -> {
                        // A picture that does not load declines the whole effect.
                        Analytics.logError("macros texture " + url + ": " + error);
                        Gdx.app.postRunnable(this::stop);
                    });
        } else {
            onPipeline2(step);
        }
    }

    /** The step's values, then its pass, and only then the next step or the end. */
    private void onPipeline2(MacrosChain.Action step) {
        handleCurrentData(step.args);
        rasterize();
        if (this.current + 1 < this.steps.size()) {
            this.current++;
            onPipeline(this.steps.get(this.current));
        } else {
            finishMacro();
        }
    }

    private void handleCurrentData(HashMap<String, Object> data) {
        if (this.filter != null) {
            // A transform is given the overlay's size only when a real overlay is loaded.
            if (this.filter instanceof OverlayTransform && this.overlayTexture != this.dummyTexture) {
                data.put("OV_TEXT_WIDTH", this.overlayTexture.getWidth());
                data.put("OV_TEXT_HEIGHT", this.overlayTexture.getHeight());
            }
            // A lookup filter that takes the values makes a new table picture: the overlay.
            if (this.filter.applyParams(data) && this.filter instanceof LookupFilter) {
                Bitmap table = ((LookupFilter) this.filter).getBitmap();
                updateOverlayTexture(new MBTexture(new BitmapTextureData(table, false, false)));
            }
        }
        this.shader.overlay = this.overlayTexture;
        // fade 0.25 gives a strength of 0.75; colorOverride is a percentage.
        if (data.get("fade") instanceof Float) this.shader.color.a = 1f - (Float) data.get("fade");
        if (data.get("colorOverride") instanceof Float) this.shader.color.b = (Float) data.get("colorOverride") / 100f;
    }

    /** The step's pass: the slot is drawn into the buffer it does not show, which it then shows. */
    private void rasterize() {
        this.slot.active = true;
        CustomColorFrameBuffer fbo = this.count++ % 2 == 0 ? this.fbo1 : this.fbo2;
        this.slot.canvas.render(fbo, this.options);
        this.slot.lastSprite.setTexture(fbo.getColorBufferTexture());
        // The slot shows only for the pass; the end, accept and decline show it again.
        this.slot.active = false;
    }

    /**
     * The last step is drawn: pipeline_end draws the last overlay masked with the original picture
     * at full strength, and the panel opens with its strength slider (a preview is read back and
     * handed to the screen instead).
     */
    public void finishMacro() {
        setDrawer("pipeline\\pipeline_end");
        this.shader.overlay = this.overlayTexture;
        this.shader.mask = this.originalTexture;
        this.finished = true;
        super.onAction(1f, 10, 0);
        this.slot.active = true;
        Analytics.logTime("Macros complete", this.startTime);
        if (this.preview) {
            postPreview();
            return;
        }
        ParentNode panel = new ParentNode(-1, new EditorEvent(this.node.type), 0);
        panel.add(new Node(PANEL_SLIDER_ID, new EditorEvent(11), 100, new ValueCurve(0f, 1f)));
        panel.tag = this.node.tag;
        ChangeNotifier.toolResults.post(new TaggedValue<>(-1, 6, panel));
    }

    /** The preview's picture, read back from one more pass, goes to the screen (128381222, 5). */
    private void postPreview() {
        RasterizationOp readBack = new RasterizationOp(this.slot.slotIndex, 1);
        readBack.sectorSweep = this.options.sectorSweep;
        readBack.asPixmap = true;
        CustomColorFrameBuffer fbo = this.slot.canvas.createBuffer(readBack);
        MBTexture texture = this.slot.canvas.render(fbo, readBack);
        Bitmap bitmap = null;
        try {
            if (!texture.getTextureData().isPrepared()) texture.getTextureData().prepare();
            Pixmap pixmap = texture.getTextureData().consumePixmap();
            bitmap = toBitmap(pixmap);
            pixmap.dispose();
        } catch (Exception e) {
            Analytics.logError("macros preview: " + e);
        }
        fbo.dispose();
        // The preview's picture (put on the slot for it) leaves with the artist.
        LayerSlot slot = this.slot;
        ICanvasDrawable sprite = slot.lastSprite;
        onExit();
        slot.sprites.remove(sprite);
        slot.lastSprite = slot.sprites.isEmpty() ? null : slot.sprites.get(slot.sprites.size() - 1);
        sprite.dispose();
        slot.setShader(null);
        dispose();
        ChangeNotifier.toolResults.post(new TaggedValue<>(128381222, 5, new BmpHolder(this.node.tag, bitmap)));
    }

    /** A read-back RGBA pixmap as an ARGB bitmap. */
    public static Bitmap toBitmap(Pixmap pixmap) {
        IntBuffer pixels = pixmap.getPixels().duplicate().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] argb = new int[pixels.remaining()];
        pixels.get(argb);
        // Bytes R, G, B, A read little-endian give 0xAABBGGRR: red and blue swap into ARGB.
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            argb[i] = (c & 0xff00ff00) | (c << 16 & 0xff0000) | (c >> 16 & 0xff);
        }
        return Bitmap.createBitmap(argb, pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** A new program for a new shader name; null keeps the current one. */
    private void setDrawer(String name) {
        if (name == null) return;
        if (this.shader == null || !name.equals(this.shader.name)) {
            if (this.shader != null) this.shader.release();
            this.shader = new PipelineShader(name);
            this.shader.compile();
            this.slot.setShader(this.shader);
        }
    }

    private void updateOverlayTexture(MBTexture texture) {
        if (this.overlayTexture == texture) return;
        if (this.overlayTexture != this.dummyTexture) this.overlayTexture.dispose();
        this.overlayTexture = texture != null ? texture : this.dummyTexture;
    }

    /** Accepting shows the slot again (the passes leave it hidden) before the result is taken. */
    @Override
    public void attachDrawer() {
        if (this.slot != null) this.slot.active = true;
        super.attachDrawer();
    }

    /** The slot's picture is put back (a pass left a buffer's picture on it) and shown. */
    @Override
    public PaintArtist reset() {
        if (this.slot != null) {
            if (this.originalTexture != null && this.slot.lastSprite != null) {
                Texture shown = this.slot.lastSprite.getTexture();
                if (shown != this.originalTexture) this.slot.lastSprite.setTexture(this.originalTexture);
            }
            this.slot.active = true;
        }
        return this;
    }

    @Override
    public com.badlogic.gdx.utils.Disposable onExit() {
        reset();
        if (this.textureLoad != null) this.textureLoad.dispose();
        this.textureLoad = null;
        return super.onExit();
    }

    @Override
    public void dispose() {
        if (this.fbo1 != null) this.fbo1.dispose();
        if (this.fbo2 != null) this.fbo2.dispose();
        this.fbo1 = this.fbo2 = null;
        if (this.overlayTexture != null && this.overlayTexture != this.dummyTexture) this.overlayTexture.dispose();
        if (this.dummyTexture != null) this.dummyTexture.dispose();
        this.overlayTexture = this.dummyTexture = null;
        if (this.originalTexture != null) this.originalTexture.dispose();
        this.originalTexture = null;
        super.dispose();
    }
}
