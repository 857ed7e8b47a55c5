/*
 * Brush artist that also subscribes to the ECLIPSE, TONE, LIGHTEN and COLOR_RGB_PALLETE actions.
 * ECLIPSE and COLOR_RGB_PALLETE edit one Color and pass it to the LookupFilter with mode codes
 * 12345 and 257, after which the filter's bitmap is uploaded as the drawer's overlay texture. TONE
 * writes argVec1.g and LIGHTEN writes argVec1.r. Every other action goes to the superclass.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.glutils.BitmapTextureData;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.Layer;
import ru.obravo.editor.core.tools.drawers.ThreeImageDrawer;
import app.filters.LookupFilter;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

/**
 * Brush whose overlay is a palette bitmap. The LookupFilter rebuilds that bitmap from the
 * slider and colour actions.
 */
public class PalleteBrush extends BrushArtist<ThreeImageDrawer> {

    /**
     * Palette colour shared by both colour actions: ECLIPSE sets only its alpha, and
     * COLOR_RGB_PALLETE sets only its RGB.
     */
    private Color colorPallete = new Color();

    protected LookupFilter processor;
    protected BitmapTextureData overlayTextureData;
    protected MBTexture overlayTexure;

    public PalleteBrush(ThreeImageDrawer drawer, SLBox box, LookupFilter processor) {
        super(drawer, box);
        this.processor = processor;
    }

    @Override
    public ThreeImageDrawer onAttachLayer(Layer layer) {
        // The superclass attach still runs, but this override always returns null to the caller.
        super.onAttachLayer(layer);
        return null;
    }

    @Override
    protected void connect() {
        super.connect();
        disposables.addAll(
                GlTalkyActivity.actions.filter(actions -> actions.a == Actions.Type.ECLIPSE && true).subscribe(this::onAction),
                GlTalkyActivity.actions.filter(actions -> actions.a == Actions.Type.TONE && true).subscribe(this::onAction),
                GlTalkyActivity.actions.filter(actions -> actions.a == Actions.Type.LIGHTEN && true).subscribe(this::onAction),
                GlTalkyActivity.actions.filter(actions -> actions.a == Actions.Type.COLOR_RGB_PALLETE && true).subscribe(this::onAction)
        );
    }


    @Override
    public void onUpdateStateGl(int action, float sliderPercent, int extended) {
        if (action == Actions.Type.ECLIPSE.ordinal()) {
            colorPallete.a = sliderPercent;
            useProcessor(colorPallete, 12345);

        } else if (action == Actions.Type.TONE.ordinal()) {
            drawer.argVec1.g = sliderPercent;
        } else if (action == Actions.Type.LIGHTEN.ordinal()) {
            drawer.argVec1.r = sliderPercent;
        } else if (action == Actions.Type.COLOR_RGB_PALLETE.ordinal()) {
            // extended is decoded as ARGB8888, and then the alpha set by ECLIPSE is restored.
            // Example: with a=0.4, extended 0xFF00FF00 gives r=0, g=1, b=0 and a stays 0.4.
            float tmpA = colorPallete.a;
            Color.argb8888ToColor(colorPallete, extended);
            colorPallete.a = tmpA;
            useProcessor(colorPallete, 257);
        } else {
            super.onUpdateStateGl(action, sliderPercent, extended);
        }
    }

    protected void useProcessor(Object payload, int mode) {
        processor.setParam(mode, payload);

        // The first call wraps the filter's bitmap in a new texture and points the drawer at it.
        // Later calls swap the bitmap into the same texture data and re-upload it, so the drawer's
        // pointer stays valid.
        if (overlayTexure == null) {
            overlayTextureData = new BitmapTextureData(processor.getBitmap(), false, false);
            overlayTexure = new MBTexture(overlayTextureData);
            drawer.overlayTexure_ptr = overlayTexure;
        } else {
            overlayTextureData.setBitmap(processor.getBitmap());
            overlayTexure.updateTextureData(overlayTextureData);
        }
    }

    public void dispose() {
        // The overlay texture is released before the superclass disposes.
        if (overlayTexure != null) overlayTexure.dispose();
        overlayTexure = null;
        super.dispose();
    }

}
