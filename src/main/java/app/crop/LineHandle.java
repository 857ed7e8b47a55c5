package app.crop;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import app.macros.OverlayHost;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

/**
 * The line brush's handle (old LinearBrushOv): the stamp is stretched into a band along the
 * finger's path, a segment each time the finger has moved far enough, with an arrow at the start
 * and at each sharp turn and a tail at the end.
 */
public class LineHandle extends ModeHandle {
    /** The move (|dx| + |dy|, on the screen) that makes a new segment. */
    private static final float TH = 20;
    private Spr arrow, tail;
    private MBTexture tailTxtW, tailTxtE;
    private final Vector2 prev = new Vector2(), current = new Vector2();
    private Vector2 perp = new Vector2(), oldPerp = new Vector2();
    private final Vector2 dir = new Vector2(), oldDir = new Vector2();
    private boolean hasHead = false, arrowPending = false, tailPending = false;
    private float dx = 0, dy = 0, threshold = TH;
    /** The band's half width on the screen, and in canvas units at the present zoom. */
    private final float sizeC;
    private float halfWidth;

    public LineHandle(OverlayHost overlay, MBTexture normalTexture, MBTexture pressedTexture, float size) {
        super(overlay, normalTexture, pressedTexture, size);
        this.sizeC = this.halfWidth = size;
    }

    @Override
    public void create() {
        super.create();
        tailTxtW = new MBTexture("arrow.jpg");
        tailTxtE = new MBTexture("brushe34_arrow.png");
        tail = new Spr(tailTxtW, new Rectangle(0, 0, 100, 100));
        arrow = new Spr(tailTxtW, new Rectangle(0, 0, 100, 100));
        arrow.flip(true, false);
        tail.visible = arrow.visible = false;
        slot.add(arrow);
        slot.add(tail);
        setMode(0, mode);
    }

    @Override
    public void setMode(float opacity, int mode) {
        super.setMode(opacity, mode);
        // The eraser (102) draws the east texture.
        MBTexture texture = mode != MODE_ANNOTATE ? tailTxtW : tailTxtE;
        if (tail != null) tail.setTexture(texture);
        if (arrow != null) arrow.setTexture(texture);
    }

    /** The segment length and the band follow the zoom, so they keep their size on the screen. */
    @Override
    public void updateBrushes() {
        super.updateBrushes();
        float zoom = slot.canvas.uiCamera.zoom;
        threshold = TH * zoom;
        halfWidth = sizeC * zoom;
    }

    @Override
    public boolean onDrag(ICanvasDrawable item, float deltaX, float deltaY, float x, float y, boolean pinching) {
        if (pinching) return false;
        arrow.visible = tail.visible = false;
        // Until the first segment exists the stroke starts under the finger.
        if (!hasHead) current.set(x, y);
        dx += deltaX;
        dy += deltaY;
        if (Math.abs(dx) + Math.abs(dy) < threshold) return true;
        prev.set(current);
        current.add(dx, dy);
        oldDir.set(dir);
        // dir points back from current to prev; perp is it turned by 90 degrees, half a band wide.
        dir.set(prev).sub(current).nor();
        perp = new Vector2(-dir.y * halfWidth, dir.x * halfWidth);
        if (!hasHead) {
            hasHead = true;
            addArrow(prev, dir, perp);
        } else if (Math.abs(oldDir.angleDeg(dir)) >= 90) {
            // A sharp turn closes the old segment with a tail and starts a new arrow at the corner.
            addTail(prev, oldDir, oldPerp);
            addArrow(prev, dir, perp);
            float[] verts = tail.getVertices();
            float[] vertsA = arrow.getVertices();
            verts[15] = vertsA[5];
            verts[16] = vertsA[6];
            verts[10] = vertsA[0];
            verts[11] = vertsA[1];
        }
        moveNext(current);
        swallowTwist(dx, dy, image);
        render(true);
        dx = dy = 0;
        oldPerp = perp;
        return true;
    }

    /** The stroke ends with a tail past the last point. */
    @Override
    public void endPan() {
        if (!hasHead) return;
        addTail(current, dir, perp);
        render(false);
        arrow.visible = tail.visible = false;
        hasHead = false;
    }

    /** The stamp's end edge becomes its start edge, and a new end edge is set at the point. */
    private void moveNext(Vector2 point) {
        float[] verts = image.getVertices();
        verts[0] = verts[15];
        verts[5] = verts[10];
        verts[1] = verts[16];
        verts[6] = verts[11];
        setEndVertices(perp, point, image);
    }

    /** No end vertex lies behind its start vertex along the move, so a quad never folds. */
    private void swallowTwist(float dx, float dy, Spr target) {
        float[] verts = target.getVertices();
        if (dx > 0) {
            if (verts[5] > verts[10]) verts[10] = verts[5];
            if (verts[0] > verts[15]) verts[15] = verts[0];
        } else {
            if (verts[5] < verts[10]) verts[10] = verts[5];
            if (verts[0] < verts[15]) verts[15] = verts[0];
        }
        if (dy > 0) {
            if (verts[6] > verts[11]) verts[11] = verts[6];
            if (verts[1] > verts[16]) verts[16] = verts[1];
        } else {
            if (verts[6] < verts[11]) verts[11] = verts[6];
            if (verts[1] < verts[16]) verts[16] = verts[1];
        }
    }

    private void setEndVertices(Vector2 perp, Vector2 point, Spr target) {
        float[] verts = target.getVertices();
        verts[10] = point.x - perp.x;
        verts[11] = point.y - perp.y;
        verts[15] = point.x + perp.x;
        verts[16] = point.y + perp.y;
    }

    /** The arrow runs from start to start + dir * width; its start edge is the stamp's end edge. */
    private void addArrow(Vector2 start, Vector2 dir, Vector2 perp) {
        float[] verts = arrow.getVertices();
        setEndVertices(perp, start, arrow);
        Vector2 end = new Vector2(dir.x * halfWidth, dir.y * halfWidth).add(start);
        verts[5] = end.x - perp.x;
        verts[6] = end.y - perp.y;
        verts[0] = end.x + perp.x;
        verts[1] = end.y + perp.y;
        float[] stamp = image.getVertices();
        stamp[15] = verts[15];
        stamp[16] = verts[16];
        stamp[10] = verts[10];
        stamp[11] = verts[11];
        arrowPending = true;
    }

    /** The tail starts at the stamp's end edge and runs -dir * width past start. */
    private void addTail(Vector2 start, Vector2 dir, Vector2 perp) {
        float[] verts = tail.getVertices();
        float[] stamp = image.getVertices();
        verts[0] = stamp[15];
        verts[1] = stamp[16];
        verts[5] = stamp[10];
        verts[6] = stamp[11];
        Vector2 end = new Vector2(-dir.x * halfWidth, -dir.y * halfWidth).add(start);
        verts[10] = end.x - perp.x;
        verts[11] = end.y - perp.y;
        verts[15] = end.x + perp.x;
        verts[16] = end.y + perp.y;
        tailPending = true;
    }

    /** A pending arrow or tail is drawn into the mask once, with the stamp when asked. */
    protected void render(boolean withStamp) {
        if (arrowPending) arrow.visible = true;
        if (tailPending) tail.visible = true;
        image.visible = withStamp;
        slot.canvas.render(drawable, tint);
        image.visible = false;
        arrow.visible = arrowPending = false;
        tail.visible = tailPending = false;
    }

    @Override
    public Disposable onExit() {
        if (tailTxtW != null) tailTxtW.dispose();
        if (tailTxtE != null) tailTxtE.dispose();
        tailTxtW = tailTxtE = null;
        return super.onExit();
    }
}
