package app.macros;

import app.buffers.BufferSpec;
import app.buffers.Camera2D;
import app.callbacks.FieldFilter;
import app.core.ChangeNotifier;
import app.geometry.FrameInfo;
import app.geometry.Vector2;
import app.render.ShaderProgram;
import app.sprites.Sprite;
import app.sprites.SpriteBase;
import app.tools.Effect;

/**
 * Stretches the selected sprite along X only. The scale is stored so that attachDrawer can size
 * the buffer view, and scaleY is always held at 1.
 */
public final class ScaleArtist extends PaintArtist<ShaderProgram, OverlayArtist> {
    public float scale;

    public ScaleArtist(Effect effect) {
        super(null, effect);
        this.scale = 1.0f;
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();
        gc.b_2 subscriptions = this.disposables;
        zc.a_2 events = ChangeNotifier.events;
        FieldFilter filter = new FieldFilter(5);
        fc.i_2 source = new rc.e_2<>(events, filter);
        com.yandex.mobile.ads.exo.offline.i_2 handler = new com.yandex.mobile.ads.exo.offline.i_2(1, this);
        kc.a_2.e_2 onError = kc.a_2.e;
        kc.a_2.a_3 onComplete = kc.a_2.c;
        mc.e_2 observer = new mc.e_2<>(handler, onError, onComplete);
        source.e(observer);
        subscriptions.d(observer);
    }

    @Override
    public final void attachDrawer() {
        BufferSpec spec = this.bufferSpec = new BufferSpec(0, 1);
        SpriteBase sprite = (Sprite) this.slot.selected;
        // Only the width follows the scale. A 200x100 sprite at scale 1.5 gets a 300x100 frame.
        FrameInfo bounds = new FrameInfo(0.0f, 0.0f, sprite.width * this.scale, sprite.height);
        float zoom = this.slot.canvas.camera.zoom;
        spec.view = new Camera2D.View(1.0f, zoom, bounds);
        Camera2D.View view = this.bufferSpec.view;
        float f = (float) 2;
        // The origin is the centre of the unscaled sprite, so a 200x100 sprite gives (100, 50)
        // whatever the scale.
        view.origin = new Vector2((sprite.width / f), (sprite.height / f));
        super.attachDrawer();
    }

    @Override
    public final void reset() {
        SpriteBase sprite = (Sprite) this.slot.selected;
        // Both axes go back to 1 and the sprite is marked dirty before super.reset runs, so the
        // next frame redraws at natural size.
        sprite.scaleX = 1.0f;
        sprite.scaleY = 1.0f;
        sprite.dirty = true;
        super.reset();
    }

    @Override
    public final void onParam(float value, int type, int mode) {
        // Only parameter type 8 does anything here. Every other type is ignored, and mode is never
        // read.
        if (type == 8) {
            this.scale = value;
            SpriteBase sprite = (Sprite) this.slot.selected;
            sprite.scaleX = value;
            sprite.scaleY = 1.0f;
            sprite.dirty = true;
        }
    }
}
