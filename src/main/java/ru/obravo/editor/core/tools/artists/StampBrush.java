/*
 * Brush artist whose overlay is a StampBrushOv built from new MBTexture wrappers of the brush and
 * eraser textures; clicks, transforms and the end of moving are passed straight to that overlay.
 * The overlay's layer is hidden while the MODE state is 201 and is shown again on detach.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.artists.overlays.BrushOv;
import ru.obravo.editor.core.tools.artists.overlays.StampBrushOv;
import ru.obravo.editor.core.tools.drawers.TwoImageDrawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class StampBrush extends BrushArtist<TwoImageDrawer>
{
    public StampBrush(TwoImageDrawer _drawer, SLBox _box_p, boolean _rendering)
    {
        super(_drawer, _box_p);
        ((StampBrushOv) overlayController).renderOnClick = _rendering;
    }

    @Override
    protected BrushOv genOverlayController()
    {
        // Wrapping both textures in new MBTexture instances keeps the overlay's copies separate
        // from the brush's fields.
        return new StampBrushOv(
                null, this,
                new MBTexture(brushTexture),
                new MBTexture(eraserTexture),
                defBrushSize);
    }


    @Override
    public void onUpdateStateGl(int _a, float _amount, int _newState)
    {
        super.onUpdateStateGl(_a, _amount, _newState);

        // Any other MODE state shows the layer again; the null check covers an overlay without a
        // layer.
        if (_a == Actions.Type.MODE.ordinal() && ((BrushOv) overlayController).ownerLayer != null)
            ((BrushOv) overlayController).ownerLayer._visible = _newState != 201;
    }

    @Override
    public Disposable onDetachLayer()
    {
        // Forces the layer visible so one hidden in state 201 isn't left hidden after detaching.
        if (overlayController != null && ((BrushOv) overlayController).ownerLayer != null)
            ((BrushOv) overlayController).ownerLayer._visible = true;
        return super.onDetachLayer();
    }


    @Override
    public boolean onClick(ICanvasDrawable drawer, float glx, float gly)
    {
        return overlayController.onClick(drawer, glx, gly);
    }

    @Override
    public boolean onTransforming(float glx, float gly, float sizeDiff, float angle, float direction)
    {
        return overlayController.onTransforming(glx, gly, sizeDiff, angle, direction);
    }

    @Override
    public void onStopMoving()
    {
        overlayController.onStopMoving();
    }
}
