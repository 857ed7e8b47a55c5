package app.macros;

import com.yandex.mobile.ads.impl.wn1;

import java.util.Objects;

import ru.obravo.R;
import ru.obravo.data.Tool;

import app.callbacks.ColorToolParams;
import app.callbacks.LoggingFilter;
import app.callbacks.MixedFilter2;
import app.callbacks.ModeFilter;
import app.callbacks.PlayerFilter;
import app.core.ChangeNotifier;
import app.drawable.CanvasItem;
import app.geometry.FrameInfo;
import gl.Color2;
import app.graphics.Texture;
import app.lifecycle.Stage;
import app.overlay.StickerOverlay;
import app.params.Range;
import app.scene.EditorCanvas;
import app.map.gesture.LayerSlot;
import app.scene.SlotEvent;
import app.render.ShaderProgram;
import app.sprites.Sprite;
import app.sprites.SpriteBase;
import app.sprites.TextureAtlas;
import app.tools.Effect;
import app.tools.ToolArgs;
import app.tools.ToolButton;
import app.tools.ToolPanel;
import app.ui.TextureRepository;
import app.util.Utils;

/**
 * Manages sticker sprites in the slot. It adds them, opens the opacity and colour panel for them,
 * and holds event subscriptions while one is focused.
 */
public class StickerArtist extends LayerArtist<ShaderProgram, StickerOverlay> {
    public final TextureAtlas stickerAtlas;
    public Sprite focusedSprite = null;
    /**
     * Set once the tool panel opens and cleared on focus. Because of it, onDrag reopens the panel
     * only for the first drag after a focus.
     */
    public boolean focusBlocked = false;
    public gc.b_2 subscriptions;
    /**
     * A copy of the focused item's colour taken at focus time. releaseSpriteState always clears
     * it.
     */
    public Color2 borderAtlas;
    public mc.e_2 pendingTask;

    public StickerArtist(ShaderProgram shader) {
        super(shader, null);
        this.stickerAtlas = new TextureAtlas("sticker_border_ov.atlas");
        Utils.log("new SpriteArtist");
        this.child = new StickerOverlay(this, ChangeNotifier.overlayMode, this.stickerAtlas);
    }

    @Override
    public final void onFocusLost() {
        Utils.log("SpriteArtist: onFocusLost");
        releaseSpriteState((Sprite) this.slot.selected);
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
        if (overlayArtist2 != null && ((StickerOverlay) overlayArtist2).slot != null && !((StickerOverlay) overlayArtist2).slot.active) {
            Utils.log("Cancel event");
            gc.b_2 disposables = this.subscriptions;
            if (disposables != null) {
                disposables.a();
            }
            this.subscriptions = null;
            this.focusedSprite = null;
            this.slot.selected = null;
        }
    }

    @Override
    public final boolean onDrag(CanvasItem item, float x, float y, float dx, float dy, boolean flag) {
        if (!this.focusBlocked) {
            // acceptTouch here ignores the coordinates, so zeros are enough.
            acceptTouch(this.slot.selected, 0.0f, 0.0f);
        }
        return this.child.onDrag(item, x, y, dx, dy, flag);
    }

    @Override
    public final void buildPipeline() {
        // Re-applies the current effect. setEffect returns early when the effect is null.
        setEffect(this.effect);
        this.slot.editing = true;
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

    @Override
    public final void attachDrawer() {
        releaseSpriteState((Sprite) this.slot.selected);
        this.child.onFocusLost();
    }

    public final Sprite addSticker(Texture texture, Color2 color, boolean select) {
        Utils.log("Add sticker");
        int width = texture.getWidth();
        int height = texture.getHeight();
        FrameInfo visible = this.slot.canvas.camera.visibleArea();
        // The sprite is a third of the fitted size. If fitInside yields 900x450, the sprite is
        // 300x150.
        FrameInfo fitted = Utils.fitInside(width, height, new FrameInfo(0.0f, 0.0f, visible.width, visible.height));
        Sprite spriteDrawer = new Sprite(texture, new FrameInfo(0.0f, 0.0f, fitted.width / 3.0f, fitted.height / 3.0f));
        // Placed so its centre sits at visible.x, visible.y.
        spriteDrawer.setPosition(visible.x - (spriteDrawer.width / 2.0f), visible.y - (spriteDrawer.height / 2.0f));
        spriteDrawer.setColor(color);
        spriteDrawer.selectable = true;
        this.slot.drawables.add(spriteDrawer);
        // Selecting also opens the sticker tool panel through acceptTouch.
        if (select) {
            LayerSlot layerSlot = this.slot;
            ((EditorCanvas) layerSlot.canvas).selection.select(layerSlot, spriteDrawer);
            acceptTouch(spriteDrawer, 0.0f, 0.0f);
        }
        return spriteDrawer;
    }

    @Override
    public final void reset() {
        Utils.log("on decline spr");
        this.child.onFocusLost();
        // Every drawable is disposed before the list is cleared. Render state is then marked dirty
        // so the canvas redraws without them.
        for (int i = 0; i < this.slot.drawables.size(); i++) {
            this.slot.drawables.get(i).dispose();
        }
        this.slot.drawables.clear();
        this.slot.canvas.renderState.dirty = true;
    }

    @Override
    public final void onParam(float value, int type, int mode) {
        ShaderProgram shaderProgram = this.shader;
        if (shaderProgram == null) {
            return;
        }
        if (type == 10) {
            shaderProgram.color.a = value;
        } else if (type == 16) {
            // Alpha is saved and restored around the packed-colour update, so a colour change
            // never alters opacity.
            Color2 color = shaderProgram.color;
            float alpha = color.a;
            Color2.setFromIntRgba(color, mode);
            this.shader.color.a = alpha;
        }
    }

    @Override
    public final void setEffect(Effect effect) {
        if (effect == null) {
            return;
        }
        super.setEffect(effect);
        // Only the first URL is used. An empty list throws.
        String str = effect.urls.get(0);
        // If the slot exists and already has a drawable with this URL, its texture is reused for a
        // new selected sprite and nothing is loaded.
        if (this.slot != null) {
            onFocusLost();
            Texture texture = findSpriteByUrl(str);
            if (texture != null) {
                // The shared texture is retained before a second sprite uses it.
                texture.retain();
                addSticker(texture, new Color2(0.0f, 0.0f, 0.0f, 1.0f), true);
                return;
            }
        }
        mc.e_2 task = this.pendingTask;
        if (task != null) {
            jc.b_2.b(task);
        }
        Utils.log("setup loadTexture sticker");
        // The texture is loaded by URL as a sticker when there is no slot yet or no matching
        // drawable.
        fc.i_2 loading = ChangeNotifier.loader.load(str, TextureRepository.Type.Sticker);
        wn1 onLoaded = new wn1(this, str);
        ColorToolParams onFailed = new ColorToolParams(7);
        kc.a_2.a_3 onComplete = kc.a_2.c;
        loading.e(new mc.e_2<>(onLoaded, onFailed, onComplete));
    }

    public final void releaseSpriteState(Sprite sprite) {
        Color2 color2 = this.borderAtlas;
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
        for (CanvasItem item : this.slot.drawables) {
            if (Objects.equals(item.getUrl(), str)) {
                return (Texture) item.getTexture();
            }
        }
        return null;
    }

    @Override
    public void release() {
        this.stickerAtlas.dispose();
        super.release();
        gc.b_2 disposables = this.subscriptions;
        if (disposables != null) {
            disposables.a();
        }
        this.subscriptions = null;
    }

    // Opens the sticker tool panel with opacity and color controls.
    @Override
    public final boolean acceptTouch(CanvasItem item, float x, float y) {
        this.focusBlocked = true;
        fc.m_2 panelEvents = ChangeNotifier.panelEvents;
        SpriteBase sprite = (Sprite) item;
        Color2 color = sprite.getColor();
        // Packs the colour as ARGB with the alpha byte forced to 0xFF. r=1, g=0.5, b=0 gives
        // 0xFFFF7F00, because 0.5*255 truncates to 127.
        int rgb = (int) (color.a * 255.0f) << 24 | (int) (color.r * 255.0f) << 16 | (int) (color.g * 255.0f) << 8;
        int argb = (int) (color.b * 255.0f) | rgb | 0xff000000;
        // Opacity is a rounded percentage, so alpha 0.4 becomes 40.
        int opacity = Math.round(sprite.getColor().a * 100.0f);
        ToolArgs opacityArgs = new ToolArgs(11);
        ToolPanel panel = new ToolPanel(7777, opacity, opacityArgs);
        panel.setRange(new Range(0.0f, 1.0f));
        ToolArgs colorArgs = new ToolArgs(17, argb);
        panel.addButton(new ToolButton(7778, colorArgs, argb, R.string.empty, R.mipmap.sticker_color_btn2));
        panel.extras.putInt(Tool.Args.COLOR_BTN.mask, 0);
        panel.tag = "sticker";
        panelEvents.d(new SlotEvent<>(-1, 6, panel));
        return true;
    }

    @Override
    public final Stage detach() {
        this.slot.editing = false;
        mc.e_2 task = this.pendingTask;
        if (task != null) {
            jc.b_2.b(task);
        }
        super.detach();
        return this;
    }

    @Override
    public final void onFocus(CanvasItem item) {
        Utils.log("SpriteArtist: onFocus");
        this.shader.color = item.getColor();
        this.focusBlocked = false;
        releaseSpriteState(this.focusedSprite);
        super.onFocus(item);
        // Subscriptions are built once per focus session. Refocusing while they exist adds no
        // duplicate observers. onFocusLost and release clear them.
        if (this.subscriptions == null) {
            gc.b_2 disposables = this.subscriptions = new gc.b_2();
            gc.c_2[] observers = new gc.c_2[2];
            zc.a_2 events = ChangeNotifier.events;
            PlayerFilter playerFilter = new PlayerFilter(5);
            fc.i_2 playerSource = new rc.e_2<>(events, playerFilter);
            m3.g playerHandler = new m3.g(4, this);
            kc.a_2.e_2 onError = kc.a_2.e;
            kc.a_2.a_3 onComplete = kc.a_2.c;
            mc.e_2 playerObserver = new mc.e_2<>(playerHandler, onError, onComplete);
            playerSource.e(playerObserver);
            observers[0] = playerObserver;
            zc.a_2 modeEvents = ChangeNotifier.events;
            ModeFilter modeFilter = new ModeFilter(10);
            fc.i_2 modeSource = new rc.e_2<>(modeEvents, modeFilter);
            m7.b_2 modeHandler = new m7.b_2(4, this);
            mc.e_2 modeObserver = new mc.e_2<>(modeHandler, onError, onComplete);
            modeSource.e(modeObserver);
            observers[1] = modeObserver;
            disposables.e(observers);
            gc.b_2 disposableBag = this.subscriptions;
            gc.c_2[] singleObservers = new gc.c_2[2];
            zc.a_2 mixedEvents = ChangeNotifier.events;
            MixedFilter2 mixedFilter = new MixedFilter2(11);
            rc.e_2 mixedSource = new rc.e_2<>(mixedEvents, mixedFilter);
            fc.o_2 mixedSingle = new rc.d_2<>(mixedSource);
            v0.d0_2 mixedHandler = new v0.d0_2(5, this);
            mc.d_2 mixedObserver = new mc.d_2<>(mixedHandler, onError);
            mixedSingle.a(mixedObserver);
            singleObservers[0] = mixedObserver;
            zc.a_2 loggingEvents = ChangeNotifier.events;
            LoggingFilter loggingFilter = new LoggingFilter(8);
            rc.e_2 loggingSource = new rc.e_2<>(loggingEvents, loggingFilter);
            fc.o_2 loggingSingle = new rc.d_2<>(loggingSource);
            k3.i_2 loggingHandler = new k3.i_2(5, this);
            mc.d_2 loggingObserver = new mc.d_2<>(loggingHandler, onError);
            loggingSingle.a(loggingObserver);
            singleObservers[1] = loggingObserver;
            disposableBag.e(singleObservers);
        }
        // Copies the colour at focus time instead of keeping the item's colour object.
        this.borderAtlas = new Color2(item.getColor());
        this.focusedSprite = (Sprite) item;
    }
}
