/*
 * Drives the shader colour from editor events: buildPipeline subscribes to type-9 events, onAction
 * writes each incoming value into one channel picked by the channel number, and load sets the
 * colour back to fixed starting values.
 */
package app.macros;

import com.badlogic.gdx.graphics.Color;

import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import notifier.ChangeNotifier;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

public final class ColorArtist extends PaintArtist {
    public ColorArtist(Node effect) {
        super(effect);
    }

    @Override
    public final void buildPipeline() {
        super.buildPipeline();
        // The channel sliders (SP, type 9, the channel as the code) reach onAction.
        this.disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 9)
                .subscribe(this::onEvent));
    }

    @Override
    public final void onAction(float value, int type, int channel) {
        ShaderProgram shaderProgram = this.shader;
        if (shaderProgram == null) {
            return;
        }
        // Channel 1 sets alpha, 2 red, 3 green and 4 blue. Any other channel leaves the colour as
        // it is, and so does a call made before a shader is loaded.
        if (channel != 1) {
            if (channel != 2) {
                if (channel != 3) {
                    if (channel == 4) {
                        shaderProgram.color.b = value;
                        return;
                    }
                    return;
                }
                shaderProgram.color.g = value;
                return;
            }
            shaderProgram.color.r = value;
            return;
        }
        shaderProgram.color.a = value;
    }

    /**
     * Every load overwrites the colour with a=0.5, r=0, g=0, b=0.5, so values set through onAction
     * before a reload are lost.
     */
    @Override
    public final ShaderProgram load(LayerSlot slot) {
        ShaderProgram shader = super.load(slot);
        // The colour is edited in place on the shader's own Color object, so the returned shader
        // already carries the reset values.
        Color color = shader.color;
        color.a = 0.5f;
        color.r = 0.0f;
        color.g = 0.0f;
        color.b = 0.5f;
        return shader;
    }
}
