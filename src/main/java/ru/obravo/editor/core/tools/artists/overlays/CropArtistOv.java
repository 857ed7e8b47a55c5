/*
 * Turns the frame into a crop tool with eight handles and eight bars. Handles 4..7 sit at edge
 * midpoints, bars 4..7 form a grid at thirds of the frame, and four dark curtain sprites cover the
 * area around it. Drags are clamped so that handle centres and the filler stay inside the canvas
 * bounds. Outside freeMode, corner drags keep the ratio set by setRatio. Midpoint handles are
 * recomputed whenever the corners are wrapped or the filler is rebuilt, and the curtains follow
 * the filler.
 */
package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.artists.Artist;
import ru.obravo.editor.core.utils.PicInterposeMaster;

public class CropArtistOv extends BorderArtistOv {

    private float ratio = 1;
    public boolean freeMode = true;
    /**
     * Triple the canvas height, reused by updCurtains as the height of the upper and lower
     * curtains.
     */
    private float h3;
    private Spr[] outcastCurtains;

    public CropArtistOv(Artist parent, float pointSize) {
        // The inherited dispose disposes the atlas created here.
        super(parent, pointSize, 8, 8, new TextureAtlas("border_ov.atlas"));
        outcastCurtains = new Spr[4];
    }

    @Override
    public void onPostAttach() {
        Rectangle b = ownerLayer.canvas.bounds;
        float w3 = ownerLayer.canvas.bounds.width * 3, h3 = this.h3 = ownerLayer.canvas.bounds.height * 3;
        Rectangle outcastRect = new Rectangle(0, 0, w3, h3), realRect = new Rectangle(0, 0, b.width, b.height);
        // Curtains are added before super.onPostAttach adds the bars, filler and handles, so they
        // come first in the layer.
        for (int i = 0; i < outcastCurtains.length; i++) {
            outcastCurtains[i] = new Spr(uiAtlas.findRegion("black_transparent"));
            ownerLayer.add(outcastCurtains[i]);
        }

        // Side curtains are three canvas widths wide and three heights tall, centred on y 0; e.g.
        // an 800-high canvas gives y from -1200 to 1200. Only their x changes later.
        outcastCurtains[0].setBounds(0, -outcastRect.height / 2, outcastRect.width, outcastRect.height);
        outcastCurtains[3].setBounds(0, -outcastRect.height / 2, outcastRect.width, outcastRect.height);
        // Curtains 1 and 2 get their final bounds from updCurtains.
        outcastCurtains[1].setBounds(0, 0, realRect.width, realRect.height);
        outcastCurtains[2].setBounds(0, 0, realRect.width, realRect.height);

        super.onPostAttach();
    }

    @Override
    protected void updGluedTargetFromPoints() {
        super.updGluedTargetFromPoints();
        catchChanges();
        updCurtains(gluedSpr);
    }

    @Override
    protected void wrapTarget(Spr spr) {
        super.wrapTarget(spr);
        updCurtains(gluedSpr);
    }

    @Override
    public boolean onMoving(ICanvasDrawable target, float offsetX, float offsetY, float x, float y, boolean end) {
        if (target == null) return false;

        Spr spr = (Spr) target;

        //Разрешить перемещения по нужным осям. Обоим точкам на пару.
        if (spr.id == 5 || spr.id == 7) {
            offsetX = 0;
        } else if (spr.id == 4 || spr.id == 6) offsetY = 0;

        // A midpoint drag is applied to a corner (4 to 0, 5 to 1, 6 to 2, 7 to 3), so
        // onControlsMoving carries the neighbouring corner and the whole edge moves.
        if (spr.id >= 4 && spr.id < 8) spr = points[spr.id - 4];

        Rectangle sprRect = spr.getBoundingRectangle();
        // For a handle the clamp tracks its centre; for the filler, its edges.
        float halfObjSize = spr != gluedSpr ? halfPSize * points[0].getScaleX() : 0;

        //Ограничения
        if (sprRect.getX() + halfObjSize + offsetX < 0) offsetX = -sprRect.getX() - halfObjSize;
        else {
            float futureX = sprRect.getX() - halfObjSize + sprRect.getWidth();
            if (futureX + offsetX > ownerLayer.canvas.bounds.getWidth())
                offsetX = ownerLayer.canvas.bounds.getWidth() - futureX;
        }
        if (sprRect.getY() + halfObjSize + offsetY < 0) offsetY = -sprRect.getY() - halfObjSize;
        else {
            float futureY = sprRect.getY() - halfObjSize + sprRect.getHeight();
            if (futureY + offsetY > ownerLayer.canvas.bounds.getHeight())
                offsetY = ownerLayer.canvas.bounds.getHeight() - futureY;
        }

        // When ratio is below the target's width/height, the x offset is derived from y; otherwise
        // y is derived from x.
        boolean simple = ratio < realTarget.getWidth() / realTarget.getHeight();

        // Outside freeMode a corner drag keeps width/height at ratio, with corners 0 and 2 on one
        // diagonal and 1 and 3 on the other. E.g. ratio 2, simple true and offsetY 10 give offsetX
        // 20 for corner 0 and -20 for corner 1. This runs after clamping.
        if (!freeMode && targetIsPoint(spr)) {
            if (spr.id == 1 || spr.id == 3) {
                if (simple) offsetX = -offsetY * ratio;
                else offsetY = -offsetX / ratio;
            } else {
                if (simple) offsetX = offsetY * ratio;
                else offsetY = offsetX / ratio;
            }
        }

        return super.onMoving(spr, offsetX, offsetY, x, y, end);
    }

    public void setRatio(float ratio) {
        // Without a focused target the call is ignored and the old ratio is kept.
        if (realTarget == null) return;
        this.ratio = ratio;
        // Corners go on the rectangle that fitCenter returns for this ratio and the target's
        // bounding rectangle; the filler and bars are then rebuilt from them.
        wrapRectangle(PicInterposeMaster.fitCenter(ratio, 1, realTarget.getBoundingRectangle()));
        updGluedTargetFromPoints();
        wrapLines(gluedSpr);
    }

    /**
     * The empty body means losing focus runs none of the inherited handling.
     */
    @Override
    public void onFocusLost() {

    }

    protected void catchChanges() {
        // Handles are placed by their lower-left corner and share one size, so averaging corner
        // positions centres each midpoint handle on its edge.
        points[4].setPosition(points[0].getX(), (points[0].getY() + points[1].getY()) / 2);
        points[6].setPosition(points[2].getX(), (points[0].getY() + points[1].getY()) / 2);

        points[5].setPosition((points[1].getX() + points[2].getX()) / 2, points[1].getY());
        points[7].setPosition((points[1].getX() + points[2].getX()) / 2, points[3].getY());
    }

    @Override
    protected void wrapPoints(Spr spr) {
        super.wrapPoints(spr);
        catchChanges();
    }

    @Override
    protected void wrapLines(Spr spr) {
        super.wrapLines(spr);

        // Bars 4..7 are shaped by writing directly into their vertex arrays, replacing the
        // rectangles super gave them. Positions come from the first and third vertex of spr.
        float[] mby = blines[4].getVertices();
        float[] m = spr.getVertices();
        float h = lineSize / 2;

        float
                px = m[0],
                py = m[1],
                w = m[10] - px,
                h1 = m[11] - py,
                px1 = px + w / 3,
                px2 = px + 2 * w / 3,
                py3 = py + h1 / 3,
                py4 = py + 2 * h1 / 3,
                px3 = m[10],
                py1 = m[11];

        // Example: a filler at x 100 with width 300 and lineSize 6 puts this vertical bar around x
        // 200 (197 to 203) and the next around x 300.
        mby[5] = mby[0] = px1 - h;
        mby[10] = mby[15] = px1 + h;
        mby[1] = py - h;
        mby[6] = py1 + h;
        mby[16] = py + h;
        mby[11] = py1 - h;

        mby = blines[5].getVertices();
        mby[5] = mby[0] = px2 - h;
        mby[10] = mby[15] = px2 + h;
        mby[1] = py - h;
        mby[6] = py1 + h;
        mby[16] = py + h;
        mby[11] = py1 - h;

        mby = blines[6].getVertices();
        // Horizontal bars sit at one and two thirds of the height and span the full width.
        mby[0] = px - h;
        mby[5] = px3 + h;
        mby[10] = px3 - h;
        mby[15] = px + h;

        mby[1] = py3 + h;
        mby[11] = py3 - h;
        mby[16] = py3 - h;
        mby[6] = py3 + h;

        mby = blines[7].getVertices();
        mby[0] = px - h;
        mby[5] = px3 + h;
        mby[10] = px3 - h;
        mby[15] = px + h;

        mby[1] = py4 + h;
        mby[11] = py4 - h;
        mby[16] = py4 - h;
        mby[6] = py4 + h;
    }

    private void updCurtains(Spr spr) {
        Rectangle rectangle = spr.getBoundingRectangle();
        // Side curtains keep their y and move to touch the filler's left and right sides. The
        // other two take the filler's width and extend h3 beyond its bottom and top.
        outcastCurtains[0].setPosition(rectangle.getX() - outcastCurtains[0].getWidth(), outcastCurtains[0].getY());
        outcastCurtains[3].setPosition(rectangle.getX() + rectangle.getWidth(), outcastCurtains[3].getY());
        outcastCurtains[1].setBounds(rectangle.getX(), rectangle.getY() - h3, rectangle.getWidth(), h3);
        outcastCurtains[2].setBounds(rectangle.getX(), rectangle.getY() + rectangle.getHeight(), rectangle.getWidth(), h3);
    }
}
