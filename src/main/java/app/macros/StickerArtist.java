package app.macros;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;
import com.badlogic.gdx.math.Rectangle;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import analytics.Analytics;
import app.map.gesture.CanvasEnv;
import app.map.gesture.LayerSlot;
import app.map.gesture.TaggedValue;
import app.render.ShaderProgram;
import curves.ValueCurve;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import notifier.ChangeNotifier;
import ru.obravo.R;
import ru.obravo.data.Tool;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.data.ButtonNode;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;
import ru.obravo.editor.data.ParentNode;

/**
 * Manages sticker sprites in the slot. It adds them, opens the opacity and colour panel for them,
 * and holds event subscriptions while one is focused.
 */
public class StickerArtist extends LayerArtist<ShaderProgram, Overlay> {
    public final TextureAtlas stickerAtlas;
    public Spr focusedSprite = null;
    /**
     * Set once the tool panel opens and cleared on focus. Because of it, onDrag reopens the panel
     * only for the first drag after a focus.
     */
    public boolean focusBlocked = false;
    public CompositeDisposable subscriptions;
    /**
     * A copy of the focused item's colour taken at focus time. releaseSpriteState always clears
     * it.
     */
    public Color borderAtlas;
    public Disposable pendingTask;

    public StickerArtist(ShaderProgram shader) {
        super(shader, null);
        this.stickerAtlas = new TextureAtlas("sticker_border_ov.atlas");
        Analytics.log("new SpriteArtist");
        this.child = new StickerOverlay(this, this.stickerAtlas);
    }

    @Override
    public final void onFocusLost() {
        Analytics.log("SpriteArtist: onFocusLost");
        releaseSpriteState((Spr) this.slot.lastSprite);
        OverlayArtist overlayArtist = this.child;
        if (overlayArtist != null) {
            LayerSlot overlaySlot = overlayArtist.slot;
            if (overlaySlot != null && overlaySlot.active) {
                overlayArtist.onFocusLost();
            }
        }
        // Subscriptions and the selection are dropped only when the overlay has a slot and that
        // slot is inactive. With a null overlay slot they are kept.
        OverlayArtist overlayArtist2 = this.child;
        if (overlayArtist2 != null && overlayArtist2.slot != null && !overlayArtist2.slot.active) {
            Analytics.log("Cancel event");
            CompositeDisposable disposables = this.subscriptions;
            if (disposables != null) {
                disposables.dispose();
            }
            this.subscriptions = null;
            this.focusedSprite = null;
            this.slot.lastSprite = null;
        }
    }

    @Override
    public final boolean onDrag(ICanvasDrawable item, float dx, float dy, float x, float y, boolean pinching) {
        if (!this.focusBlocked) {
            // acceptTouch here ignores the coordinates, so zeros are enough.
            acceptTouch(this.slot.lastSprite, 0.0f, 0.0f);
        }
        return this.child.onDrag(item, dx, dy, x, y, pinching);
    }

    @Override
    public void buildPipeline() {
        // Re-applies the current effect. setEffect returns early when the effect is null.
        setEffect(this.effect);
        this.slot.dirty = true;
    }

    @Override
    public final boolean checkAlpha() {
        boolean checked = super.checkAlpha();
        if (checked) {
            StickerOverlay overlay = (StickerOverlay) this.child;
            if (overlay.atlas == null) {
                overlay.atlas = this.stickerAtlas;
            }
        }
        return checked;
    }

    /** Accepting: the focus's colour copy is dropped and the overlay hides. */
    @Override
    public final void attachDrawer() {
        releaseSpriteState((Spr) this.slot.lastSprite);
        this.child.onFocusLost();
    }

    public final Spr addSticker(Texture texture, Color color, boolean select) {
        Analytics.log("Add sticker");
        int width = texture.getWidth();
        int height = texture.getHeight();
        Rectangle visible = this.slot.canvas.uiCamera.getCamSector();
        // The sprite is a third of the size that fits the view. If that is 900x450, the sprite is
        // 300x150.
        float fit = Math.min(visible.width / width, visible.height / height);
        Spr spriteDrawer = new Spr(texture, new Rectangle(0.0f, 0.0f, width * fit / 3.0f, height * fit / 3.0f));
        // Placed so its centre sits at visible.x, visible.y (the centre of the view).
        spriteDrawer.setPosition(visible.x - (spriteDrawer.getWidth() / 2.0f), visible.y - (spriteDrawer.getHeight() / 2.0f));
        spriteDrawer.setColor(color);
        spriteDrawer.clickable = true;
        this.slot.sprites.add(spriteDrawer);
        // Selecting also opens the sticker tool panel through acceptTouch.
        if (select) {
            LayerSlot layerSlot = this.slot;
            ((CanvasEnv) layerSlot.canvas).touchState.setTarget(layerSlot, spriteDrawer);
            acceptTouch(spriteDrawer, 0.0f, 0.0f);
        }
        return spriteDrawer;
    }

    @Override
    public final StickerArtist reset() {
        Analytics.log("on decline spr");
        this.child.onFocusLost();
        // Every drawable is disposed before the list is cleared; the canvas then draws again
        // without them.
        for (int i = 0; i < this.slot.sprites.size(); i++) {
            this.slot.sprites.get(i).dispose();
        }
        this.slot.sprites.clear();
        Gdx.graphics.requestRendering();
        return this;
    }

    /** 10: the opacity; 16: the colour (ARGB in the code), which keeps the opacity. */
    @Override
    public final void onAction(float value, int type, int mode) {
        ShaderProgram shaderProgram = this.shader;
        if (shaderProgram == null) {
            return;
        }
        if (type == 10) {
            shaderProgram.color.a = value;
        } else if (type == 16) {
            // Alpha is saved and restored around the packed-colour update, so a colour change
            // never alters opacity.
            Color color = shaderProgram.color;
            float alpha = color.a;
            Color.argb8888ToColor(color, mode);
            this.shader.color.a = alpha;
        }
    }

    @Override
    public final void setEffect(Node effect) {
        if (effect == null) {
            return;
        }
        // A sticker set (no picture of its own) opens its list of stickers to pick from.
        if (effect.paths.isEmpty()) {
            ChangeNotifier.toolResults.post(new TaggedValue<>(4, 6, effect));
            return;
        }
        super.setEffect(effect);
        // Only the first URL is used.
        String str = effect.paths.get(0);
        // If the slot exists and already has a drawable with this URL, its texture is reused for a
        // new selected sprite and nothing is loaded.
        if (this.slot != null) {
            onFocusLost();
            Texture texture = findSpriteByUrl(str);
            if (texture != null) {
                // The shared texture is retained before a second sprite uses it.
                ((MBTexture) texture).registerOwner();
                addSticker(texture, new Color(0.0f, 0.0f, 0.0f, 1.0f), true);
                return;
            }
        }
        Disposable task = this.pendingTask;
        if (task != null) {
            task.dispose();
        }
        Analytics.log("setup loadTexture sticker");
        // The texture is loaded by URL as a sticker when there is no slot yet or no matching
        // drawable; it is added on the GL thread, if the artist is still on its layer.
        this.pendingTask = loadSticker(str).subscribe(
                bitmap -> Gdx.app.postRunnable(() -> {
                    if (this.slot != null) {
                        addSticker(new MBTexture(new BitmapTextureData(bitmap, false, false), str),
                                new Color(0.0f, 0.0f, 0.0f, 1.0f), true);
                    }
                }),
                error -> Analytics.logError("sticker " + str + ": " + error));
    }

    /** A sticker's picture, from a file or from the server, read on the io scheduler. */
    public static Single<Bitmap> loadSticker(String url) {
        return Single.fromCallable(() -> {
            Bitmap bitmap;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else if (url.startsWith("haxUri: ")) {
                // A picture picked from the gallery: the text after the prefix is its Uri.
                try (InputStream in = ru.obravo.App.app.getContentResolver().openInputStream(android.net.Uri.parse(url.substring(8)))) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(new File(url.startsWith("file://") ? url.substring(7) : url).getPath());
            }
            if (bitmap == null) throw new IllegalArgumentException("not a picture: " + url);
            return bitmap;
        }).subscribeOn(Schedulers.io());
    }

    public final void releaseSpriteState(Spr sprite) {
        Color color2 = this.borderAtlas;
        if (color2 != null && sprite != null) {
            color2.equals(sprite.getColor());
        }
        this.borderAtlas = null;
    }

    /**
     * Returns the texture of the first drawable with an equal URL. Objects.equals tolerates null
     * URLs. Returns null when there is no match.
     */
    public final Texture findSpriteByUrl(String str) {
        for (ICanvasDrawable item : this.slot.sprites) {
            if (Objects.equals(item.getUrl(), str)) {
                return item.getTexture();
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        this.stickerAtlas.dispose();
        super.dispose();
        CompositeDisposable disposables = this.subscriptions;
        if (disposables != null) {
            disposables.dispose();
        }
        this.subscriptions = null;
    }

    // Opens the sticker tool panel with opacity and color controls.
    @Override
    public final boolean acceptTouch(ICanvasDrawable item, float x, float y) {
        this.focusBlocked = true;
        Color color = item.getColor();
        // The button colour is the sticker's, forced opaque: r=1, g=0.5, b=0 gives 0xFFFF7F00,
        // because 0.5*255 truncates to 127.
        int argb = Color.argb8888(color) | 0xff000000;
        // Opacity is a rounded percentage, so alpha 0.4 becomes 40.
        int opacity = Math.round(color.a * 100.0f);
        ParentNode panel = new ParentNode(MacrosArtist.PANEL_SLIDER_ID, new EditorEvent(11), opacity);
        panel.setRange(new ValueCurve(0.0f, 1.0f));
        panel.add(new ButtonNode(7778, new EditorEvent(17, argb), argb, R.string.empty, R.mipmap.sticker_color_btn2));
        panel.args.putInt(Tool.Args.COLOR_BTN.mask, 0);
        panel.tag = "sticker";
        ChangeNotifier.toolResults.post(new TaggedValue<>(-1, 6, panel));
        return true;
    }

    @Override
    public com.badlogic.gdx.utils.Disposable onExit() {
        this.slot.dirty = false;
        Disposable task = this.pendingTask;
        if (task != null) {
            task.dispose();
        }
        return super.onExit();
    }

    @Override
    public final void onFocus(ICanvasDrawable item) {
        Analytics.log("SpriteArtist: onFocus");
        this.shader.color = item.getColor();
        this.focusBlocked = false;
        releaseSpriteState(this.focusedSprite);
        super.onFocus(item);
        // Subscriptions are built once per focus session. Refocusing while they exist adds no
        // duplicate observers. onFocusLost and dispose clear them.
        if (this.subscriptions == null) {
            CompositeDisposable disposables = this.subscriptions = new CompositeDisposable();
            // The opacity (11) and the colour (17) go to onAction; the first accept (5) drops
            // the colour copy and hides the overlay, on the GL thread.
            disposables.add(ChangeNotifier.events.ofType(EditorEvent.class)
                    .filter(event -> event.type == 11 || event.type == 17).subscribe(this::onEvent));
            disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 5)
                    .firstElement().subscribe(event -> Gdx.app.postRunnable(this::attachDrawer)));
        }
        // Copies the colour at focus time instead of keeping the item's colour object.
        this.borderAtlas = new Color(item.getColor());
        this.focusedSprite = (Spr) item;
    }
}
