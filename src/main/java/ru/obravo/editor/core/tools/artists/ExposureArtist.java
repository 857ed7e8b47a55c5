/*
 * Makes a background artist react to the SP action as well, and drives four channels of the
 * drawer's argVec1 from a slider. onAttachLayer seeds a=0.5, r=0, g=0 and b=0.5. onUpdateStateGl
 * then overwrites the one channel picked by extended: 1 is a, 2 is r, 3 is g and 4 is b. Any other
 * extended value changes nothing.
 */
package ru.obravo.editor.core.tools.artists;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class ExposureArtist extends BgArtist {


    public ExposureArtist(SLBox box) {
        super(box);
    }

    @Override
    protected void connect() {
        super.connect();
        disposables.add(GlTalkyActivity.actions
                .filter(actions -> actions.a == Actions.Type.SP && true)
                .subscribe(this::onAction));
    }

    @Override
    public Drawer onAttachLayer(Layer layer) {
        Drawer drawer = super.onAttachLayer(layer);

        // These starting values hold until the first slider update for each channel.
        drawer.argVec1.a = 0.5f;
        drawer.argVec1.r = 0f;
        drawer.argVec1.g = 0f;
        drawer.argVec1.b = 0.5f;

        return drawer;
    }

    @Override
    public void onUpdateStateGl(int action, float sliderPercent, int extended) {
        // Updates that arrive before a drawer exists are dropped instead of stored.
        if (drawer == null) return;

        switch (extended) {
            case 1:
                drawer.argVec1.a = sliderPercent;
                break;
            case 2: // r
                drawer.argVec1.r = sliderPercent;
                break;
            case 3: // g
                drawer.argVec1.g = sliderPercent;
                break;
            case 4: // b
                drawer.argVec1.b = sliderPercent;
                break;
        }
    }
}
