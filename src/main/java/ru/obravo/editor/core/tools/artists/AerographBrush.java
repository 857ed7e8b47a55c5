/*
 * Airbrush variant of the wrinkle-remove brush. After the inherited blur produces an alpha mask,
 * it renders the layer twice through an airbrush shader with two luminance weight sets, yielding a
 * hard and a soft overlay texture. MODE actions with extVal 101 switch between them: value 2 picks
 * hard, anything else soft. The chosen texture becomes both overlayTexure and the drawer's overlay
 * pointer, and both textures are owned and freed here.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.MBTexture;
import com.miderel.base.L;

import ru.obravo.editor.core.tools.drawers.AirBrushDrawer;
import ru.obravo.editor.core.tools.drawers.ThreeImageDrawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class AerographBrush extends WrinkleRemoveBrush {
    /**
     * Weight vectors handed to the airbrush shader through setLumia for the soft and hard passes.
     */
    private final float[] SOFT_LUMIA = new float[]{2.7431195f, 5.3853216f, 1.0458716f, .0f};
    private final float[] HARD_LUMIA = new float[]{1.4374999f, 2.8221152f, 0.54807687f, .0f};

    private MBTexture hard;
    private MBTexture soft;

    private boolean hardLumia = true;

    public AerographBrush(ThreeImageDrawer imageArtist, SLBox launchBox) {
        super(imageArtist, launchBox, true);
    }

    @Override
    public void onUpdateStateGl(int type, float value, int extVal) {
        super.onUpdateStateGl(type, value, extVal);
        // Other action types still reach the parent first, so only this MODE variant is handled
        // here.
        if (type == Actions.Type.MODE.ordinal() && extVal == 101) {
            hardLumia = value == 2;
            overlayTexure = hardLumia ? hard : soft;

            if (drawer != null) {
                drawer.overlayTexure_ptr = hardLumia ? hard : soft;
                L.e("hard: " + (hard == drawer.overlayTexure_ptr));
            }
        }
    }

    @Override
    public void dispose() {
        // overlayTexure points at hard or soft; nulling it first keeps the inherited dispose from
        // freeing one of them a second time.
        overlayTexure = null;

        if (hard != null)
            hard.dispose();
        if (soft != null)
            soft.dispose();

        hard = null;
        soft = null;

        super.dispose();
    }

    @Override
    protected MBTexture blur() throws Exception {
        // The mask pass runs at quality 3, then options are lowered to quality 1 for the two
        // airbrush renders that reuse them.
        options.sectorSweep.quality = 3;
        MBTexture alphaMask = super.blur();
        AirBrushDrawer airBrushShader = new AirBrushDrawer("2img\\airbrush");
        airBrushShader.compileShader();
        airBrushShader.mask_ptr = alphaMask;

        options.sectorSweep.quality = 1;
        // The temporary airbrush shader is installed on the layer directly, so both rasterize
        // calls render through it with the mask bound.
        ownerLayer.setDrawerManually(airBrushShader);

        airBrushShader.setLumia(HARD_LUMIA);
        hard = ownerLayer.canvas.rasterize(fbo1, options);
        airBrushShader.setLumia(SOFT_LUMIA);
        soft = ownerLayer.canvas.rasterize(fbo2, options);

        // Both textures are already rendered, so the temporary shader is released here.
        airBrushShader.dispose();

        return (hardLumia) ? hard : soft;
    }
}
