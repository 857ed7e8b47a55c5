/*
 * Blur brush that makes its blurred texture by running the layer's first child through a median
 * blur shader four times. The passes alternate between two framebuffers and two step directions,
 * each step one pixel of the canvas size. onPostAttach sizes the radius to the canvas and saves
 * the child's original texture, which blur and onDetachLayer put back. keepFbo, set only by the
 * protected constructor, keeps the framebuffers after blur until dispose.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.glutils.CustomColorFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.editor.core.other.Eye;
import ru.obravo.editor.core.other.RasterizationOp;
import ru.obravo.editor.core.tools.drawers.BlurDrawer;
import ru.obravo.editor.core.tools.drawers.ThreeImageDrawer;
import ru.obravo.editor.data.SLBox;

public class WrinkleRemoveBrush extends BlurBrush
{
    private MBTexture originalTexure_ptr;
    protected BlurDrawer blurDrawer;

    private final boolean keepFbo;
    protected CustomColorFrameBuffer fbo1;
    protected CustomColorFrameBuffer fbo2;

    private float w;
    private float h;

    public WrinkleRemoveBrush(ThreeImageDrawer drawer, SLBox box)
    {
        super(drawer, box);
        keepFbo = false;
    }

    protected WrinkleRemoveBrush(ThreeImageDrawer drawer, SLBox box, boolean _lastStage)
    {
        super(drawer, box);
        keepFbo = _lastStage;
    }

    @Override
    public void onPostAttach()
    {
        w  = ownerLayer.canvas.bounds.getWidth();
        h  = ownerLayer.canvas.bounds.getHeight();

        blurDrawer = new BlurDrawer("1img\\median_blur_change");
        // Example: a 1000x1000 canvas gives 1000 / 142.85 ≈ 7; a 2000x2000 canvas gives about 14.
        blurDrawer.radius = Math.max(7F,(float)(Math.sqrt(w*h)/142.85F) ); // не меньше 7, растет с размером картинки
        blurDrawer.compileShader();
        // Saved so the child can be restored after each blur and on detach.
        originalTexure_ptr = (MBTexture) ownerLayer.childs.get(0).getTexture();
        options = new RasterizationOp(ownerLayer.id, 1);

        options.sectorSweep = new Eye.Params(new Rectangle(ownerLayer.canvas.bounds));
        options.sectorSweep.quality = 8;
        super.onPostAttach();
    }

    @Override
    protected MBTexture blur() throws Exception
    {
        // Each pass rasterizes the target with the current stage, and the result becomes the
        // target's texture, so every pass blurs the one before it.
        Spr target = (Spr) ownerLayer.childs.get(0);
        fbo1 = ownerLayer.canvas.genFrameBuffer(options);
        fbo2 = ownerLayer.canvas.genFrameBuffer(options);
        // горизонтальный сдвиг
        ownerLayer.setDrawerManually(blurDrawer);
        // 1f / h and 1f / w are one-pixel steps of the canvas height and width.
        blurDrawer.setStage(0, 1f / h);
        target.setTexture(ownerLayer.canvas.rasterize(fbo1, options));
        // вертикальный проход
        blurDrawer.setStage(1f / w, 0);
        target.setTexture(ownerLayer.canvas.rasterize(fbo2, options));

        // back hor
        blurDrawer.setStage( 0, 1f / h);
        target.setTexture(ownerLayer.canvas.rasterize(fbo1, options));
        // back вертикальный проход
        blurDrawer.setStage(1f / w, 0);
        MBTexture result = ownerLayer.canvas.rasterize(fbo2, options);
        result.registerOwner(); // post-fbo-use

        // With keepFbo both buffers stay in the fields, and dispose releases them later.
        if (!keepFbo) // clean up
        {
            fbo1.dispose();
            fbo2.dispose();
            fbo1 = null;
            fbo2 = null;
        }
        target.setTexture(originalTexure_ptr); // дабы не портить родительский проход  временым блюром

        return result;
    }


    @Override
    public void dispose()
    {
        if (blurDrawer != null)
            blurDrawer.dispose();
        blurDrawer = null;

        if (fbo1 != null)
            fbo1.dispose();
        if (fbo2 != null)
            fbo2.dispose();
        fbo1 = null;
        fbo2 = null;

        super.dispose();
    }

    @Override
    public Disposable onDetachLayer()
    {
        // Puts the saved texture back, which also covers a blur that threw before restoring it.
        ownerLayer.childs.get(0).setTexture(originalTexure_ptr);
        return super.onDetachLayer();
    }
}
