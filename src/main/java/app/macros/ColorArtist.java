package app.macros;

import app.callbacks.FlagFilter;
import app.core.ChangeNotifier;
import gl.Color2;
import app.map.gesture.LayerSlot;
import app.render.ShaderProgram;
import app.tools.Effect;

public final class ColorArtist extends PaintArtist {
    public ColorArtist(Effect effect) {
        super(effect);
    }

    @Override
    public final void subscribeEvents() {
        super.subscribeEvents();
        gc.b_2 subscriptions = this.disposables;
        zc.a_2 events = ChangeNotifier.events;
        FlagFilter filter = new FlagFilter(5);
        fc.i_2 source = new rc.e_2<>(events, filter);
        k7.a_2 handler = new k7.a_2(this);
        kc.a_2.e_2 onError = kc.a_2.e;
        kc.a_2.a_3 onComplete = kc.a_2.c;
        mc.e_2 observer = new mc.e_2<>(handler, onError, onComplete);
        source.e(observer);
        subscriptions.d(observer);
    }

    /**
     * The channel picks the colour component: 1 is alpha, 2 is red, 3 is green and 4 is blue. Any
     * other channel is ignored, and so is every call made while no shader is set. The type
     * argument is not read.
     */
    @Override
    public final void onParam(float value, int type, int channel) {
        ShaderProgram shaderProgram = this.shader;
        if (shaderProgram == null) {
            return;
        }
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
     * Every load overwrites the colour with a=0.5, r=0, g=0, b=0.5, so values set through onParam
     * before a reload are lost.
     */
    @Override
    public final ShaderProgram load(LayerSlot slot) {
        ShaderProgram shader = super.load(slot);
        Color2 color = shader.color;
        color.a = 0.5f;
        color.r = 0.0f;
        color.g = 0.0f;
        color.b = 0.5f;
        return shader;
    }
}
