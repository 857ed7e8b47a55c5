/*
 * Stretches the layer's last sprite horizontally. onAction acts only on type 8: it stores the
 * value in scale and applies it to the sprite's x axis. attachDrawer then builds a pass spec from
 * the widened sprite, at the view's angle and pivoting on the sprite's centre. reset returns the
 * sprite to its natural size.
 */
package app.macros;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import app.render.ShaderProgram;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

public final class ScaleArtist extends PaintArtist<ShaderProgram, OverlayArtist> {
    public float scale;

    public ScaleArtist(Node effect) {
        super(null, effect);
        // A scale of 1 means no stretch until the first type-8 action arrives.
        this.scale = 1.0f;
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        // The scale (SP, type 9) reaches onAction.
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 9)
                .subscribe(this::onEvent));
    }

    @Override
    public final void attachDrawer() {
        RasterizationOp spec = this.bufferSpec = new RasterizationOp(this.slot.slotIndex, 1);
        Spr sprite = (Spr) this.slot.lastSprite;
        // Only the width is scaled, matching setScale(value, 1): a 200x100 sprite at scale 1.5
        // gives a 300x100 rectangle, with its origin at (100, 50) taken from the unscaled size.
        Rectangle bounds = new Rectangle(0.0f, 0.0f, sprite.getWidth() * this.scale, sprite.getHeight());
        // The pass keeps the view's angle.
        float angle = this.slot.canvas.uiCamera.getAngle();
        spec.sectorSweep = new Eye.Params(bounds, 1.0f, angle);
        Eye.Params view = this.bufferSpec.sectorSweep;
        view.origin = new Vector2((sprite.getWidth() / 2f), (sprite.getHeight() / 2f));
        super.attachDrawer();
    }

    @Override
    public final ScaleArtist reset() {
        Spr sprite = (Spr) this.slot.lastSprite;
        // Both axes go back to 1 before super.reset runs, so the next frame redraws at natural
        // size.
        sprite.setScale(1.0f, 1.0f);
        super.reset();
        return this;
    }

    @Override
    public final void onAction(float value, int type, int mode) {
        // Other action types are ignored. scale keeps the last value for the next attachDrawer.
        if (type == 8) {
            this.scale = value;
            Spr sprite = (Spr) this.slot.lastSprite;
            sprite.setScale(value, 1.0f);
        }
    }
}
