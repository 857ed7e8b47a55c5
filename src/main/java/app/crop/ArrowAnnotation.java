/*
 * Rasterizes a dragged arrow stroke into the buffer inherited from ModeHandle. onDrag sums pointer
 * deltas until their absolute size reaches minDragDistance, then extends the stroke by one quad
 * from the previous end point to the new one. It puts headImage at the stroke's start and both
 * caps at any turn of 90 degrees or more; endPan adds tailImage past the last point and resets the
 * drag state. The vectors carry over between these calls, and create must run before any drag
 * because it builds both caps. Caps and segment are visible only inside redraw, so they remain
 * only as pixels in the buffer.
 */
package app.crop;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import analytics.Analytics;
import app.macros.OverlayHost;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

@Deprecated
public final class ArrowAnnotation extends ModeHandle {
    /**
     * Cap placed at the stroke's start and again at each sharp turn; mirrored horizontally in
     * create.
     */
    public Spr headImage;
    /**
     * Cap added at the end of a pan and at each sharp turn, where its far corners are joined to
     * the head's near corners.
     */
    public Spr tailImage;
    public MBTexture arrowTexture;
    public MBTexture brushArrowTexture;
    /**
     * Previous end of the stroke; the new quad runs from here to anchorPoint.
     */
    public Vector2 startPoint;
    /**
     * Current end of the stroke: set to the touch point when a drag begins, then moved only by
     * accumulated deltas.
     */
    public Vector2 anchorPoint;
    /**
     * Stroke half-width: directionVector turned a quarter turn and multiplied by scale.
     */
    public Vector2 normalVector;
    public Vector2 lastVector;
    /**
     * Unit vector from anchorPoint back toward startPoint, that is, against the motion.
     */
    public Vector2 directionVector;
    /**
     * Direction of the previous segment, compared with the new one to detect sharp turns.
     */
    public Vector2 previousDirection;
    /**
     * Boxed flag; while false, the next drawn event re-anchors at the touch point and places
     * headImage.
     */
    public Boolean dragging;
    /**
     * Deltas summed since the last drawn segment; cleared after each draw and in endPan.
     */
    public float dragX;
    public float dragY;
    /**
     * Threshold on |dragX| + |dragY|; updateBrushes multiplies it by the camera zoom.
     */
    public float minDragDistance;
    /**
     * Set by updateHeadImage and updateTailImage, read and cleared by redraw, which shows each cap
     * only while its flag is set.
     */
    public boolean headChanged;
    public boolean tailChanged;
    /**
     * Unzoomed half-width from the constructor's size; scale is this times the zoom.
     */
    public float baseScale;
    public float scale;

    public ArrowAnnotation(OverlayHost overlay, MBTexture normalTexture, MBTexture pressedTexture, float size) {
        super(overlay, normalTexture, pressedTexture, size);
        this.startPoint = new Vector2();
        this.anchorPoint = new Vector2();
        this.normalVector = new Vector2();
        this.lastVector = new Vector2();
        this.directionVector = new Vector2();
        this.previousDirection = new Vector2();
        this.dragging = Boolean.FALSE;
        this.dragX = 0.0F;
        this.dragY = 0.0F;
        this.minDragDistance = 20.0F;
        this.headChanged = false;
        this.tailChanged = false;
        this.baseScale = size;
        this.scale = size;
    }

    // Places the far edge of the quad at origin, spread by the perpendicular.
    public static void updateSegmentQuad(Vector2 perpendicular, Vector2 origin, Spr segment) {
        // Only corners (10,11) and (15,16) are written; the near corners (0,1) and (5,6) keep what
        // the caller set. With origin (50,50) and perpendicular (0,4) they become (50,46) and
        // (50,54).
        float[] verts = segment.getVertices();
        verts[10] = origin.x - perpendicular.x;
        verts[11] = origin.y - perpendicular.y;
        verts[15] = origin.x + perpendicular.x;
        verts[16] = origin.y + perpendicular.y;
    }

    /**
     * The second and third arguments are summed into dragX and dragY as this event's movement, and
     * the fourth and fifth give the touch point. When the last argument is true the event is
     * ignored and false returned; otherwise the result is always true.
     */
    @Override
    public final boolean onDrag(ICanvasDrawable overlay, float originX, float deltaX, float x, float originY, boolean checkOverlap) {
        if (checkOverlap) {
            return false;
        } else {
            Spr head = this.headImage;
            Spr tail = this.tailImage;
            head.visible = false;
            tail.visible = false;
            float dragDiffX;
            float dragDiffY;
            float dragLength;
            // At the start of a drag the stroke is anchored at the touch point; later events
            // ignore it and advance anchorPoint by summed deltas.
            if (!this.dragging) {
                this.anchorPoint.x = x;
                this.anchorPoint.y = originY;
            }

            this.dragX += originX;
            this.dragY += deltaX;
            dragDiffX = Math.abs(this.dragX);
            dragDiffY = Math.abs(this.dragY);
            // With a threshold of 20, deltas (8,5) then (9,0) sum first to 13 and return early,
            // then to 17 + 5 = 22 and draw. The early return still reports the event as handled.
            if (dragDiffX + dragDiffY < this.minDragDistance) {
                return true;
            }

            // The old end becomes the new start, and the end moves by the whole accumulated delta,
            // not just this event's.
            this.startPoint.set(this.anchorPoint);
            this.anchorPoint.x += this.dragX;
            this.anchorPoint.y += this.dragY;
            this.previousDirection.x = this.directionVector.x;
            this.previousDirection.y = this.directionVector.y;
            // Start (100,100) and anchor (117,105) give (-17,-5), length about 17.72, so a unit
            // direction near (-0.96,-0.28).
            this.directionVector.set(this.startPoint);
            dragDiffX = this.directionVector.x - this.anchorPoint.x;
            dragDiffY = this.directionVector.y - this.anchorPoint.y;
            this.directionVector.x = dragDiffX;
            this.directionVector.y = dragDiffY;
            dragLength = (float)Math.sqrt(dragDiffX * dragDiffX + dragDiffY * dragDiffY);
            // Skips normalizing a zero-length difference, leaving the zero vector as it is.
            if (dragLength != 0.0F) {
                this.directionVector.x /= dragLength;
                this.directionVector.y /= dragLength;
            }

            // With scale 10 the direction above gives a normal near (2.8,-9.6), so the quad is
            // about 20 units wide.
            this.normalVector.x = -this.directionVector.y * this.scale;
            this.normalVector.y = this.directionVector.x * this.scale;
            // updateHeadImage writes the cap's far edge into the segment's far corners, which the
            // copy below then moves into its near corners.
            if (!this.dragging) {
                this.dragging = Boolean.TRUE;
                this.updateHeadImage(this.startPoint, this.directionVector, this.normalVector);
            } else {
                // Vector2.angle with a vector argument gives the signed angle in degrees between
                // the two, so a reversal (180) or a right-angle turn counts as sharp while a 45
                // degree bend does not.
                boolean cornerSharp = Math.abs(this.previousDirection.angle(this.directionVector)) >= 90.0F;
                if (cornerSharp) {
                    Analytics.log("fracture: " + (int)this.previousDirection.angle(this.directionVector));
                    // Both caps sit at startPoint, the corner: the tail closes the old segment
                    // along previousDirection, the head opens the new one.
                    this.updateTailImage(this.startPoint, this.previousDirection, this.lastVector);
                    this.updateHeadImage(this.startPoint, this.directionVector, this.normalVector);
                    // Moving the tail's far corners onto the head's near corners joins the two
                    // caps across the corner.
                    float[] tailVerts = this.tailImage.getVertices();
                    float[] headVerts = this.headImage.getVertices();
                    tailVerts[15] = headVerts[5];
                    tailVerts[16] = headVerts[6];
                    tailVerts[10] = headVerts[0];
                    tailVerts[11] = headVerts[1];
                }
            }

            // The new quad starts where the previous one ended: the +normal corner (15,16) becomes
            // (0,1) and the -normal corner (10,11) becomes (5,6).
            float[] imageVerts = this.image.getVertices();
            imageVerts[0] = imageVerts[15];
            imageVerts[5] = imageVerts[10];
            imageVerts[1] = imageVerts[16];
            imageVerts[6] = imageVerts[11];
            updateSegmentQuad(this.normalVector, this.anchorPoint, this.image);
            float x2 = this.dragX;
            float y = this.dragY;
            // The far x and y coordinates are clamped against the near ones by the sign of the
            // accumulated delta, a zero delta taking the negative branch; for a positive dragX
            // with near x 40 and far x 35, the far x is raised to 40.
            float[] imageVertsRef = this.image.getVertices();
            // keep the segment from folding back against the drag direction
            if (x2 > 0.0F) {
                if (imageVertsRef[5] > imageVertsRef[10]) {
                    imageVertsRef[10] = imageVertsRef[5];
                }

                if (imageVertsRef[0] > imageVertsRef[15]) {
                    imageVertsRef[15] = imageVertsRef[0];
                }
            } else {
                if (imageVertsRef[5] < imageVertsRef[10]) {
                    imageVertsRef[10] = imageVertsRef[5];
                }

                if (imageVertsRef[0] < imageVertsRef[15]) {
                    imageVertsRef[15] = imageVertsRef[0];
                }
            }

            if (y > 0.0F) {
                if (imageVertsRef[6] > imageVertsRef[11]) {
                    imageVertsRef[11] = imageVertsRef[6];
                }

                if (imageVertsRef[1] > imageVertsRef[16]) {
                    imageVertsRef[16] = imageVertsRef[1];
                }
            } else {
                if (imageVertsRef[6] < imageVertsRef[11]) {
                    imageVertsRef[11] = imageVertsRef[6];
                }

                if (imageVertsRef[1] < imageVertsRef[16]) {
                    imageVertsRef[16] = imageVertsRef[1];
                }
            }

            // Renders the segment plus any flagged cap through tint into the buffer, then hides
            // them again.
            this.redraw(true);
            // Cleared only after a segment is drawn, so the next threshold test starts from zero.
            this.dragX = 0.0F;
            this.dragY = 0.0F;
            this.lastVector = this.normalVector;
            return true;
        }
    }

    /**
     * super.create calls setMode and updateBrushes before the caps exist; this body then loads
     * both cap textures and adds two hidden 100 by 100 sprites to the slot, the head mirrored.
     */
    @Override
    public final void create() {
        super.create();
        this.arrowTexture = new MBTexture("arrow.jpg");
        this.brushArrowTexture = new MBTexture("brushe34_arrow.png");
        this.tailImage = new Spr(this.arrowTexture, new Rectangle(0.0F, 0.0F, 100.0F, 100.0F));
        this.headImage = new Spr(this.arrowTexture, new Rectangle(0.0F, 0.0F, 100.0F, 100.0F));
        this.headImage.flip(true, false);
        this.headImage.visible = false;
        this.tailImage.visible = false;
        this.slot.add(this.headImage);
        this.slot.add(this.tailImage);
    }

    @Override
    public final void endPan() {
        // dragX and dragY are cleared here, so a sum left under the threshold does not carry into
        // the next drag.
        this.dragX = 0.0F;
        this.dragY = 0.0F;
        // The tail cap lies past anchorPoint, one scale length forward along the drag, joined to
        // the last segment's far edge; redraw(false) renders only that cap.
        this.updateTailImage(this.anchorPoint, this.directionVector, this.normalVector);
        this.redraw(false);
        this.headImage.visible = false;
        this.tailImage.visible = false;
        // Reset last so the next drag re-anchors at its first touch point.
        this.dragging = Boolean.FALSE;
    }

    /**
     * At zoom 2 the threshold becomes 40 and scale twice baseScale.
     */
    @Override
    public final void updateBrushes() {
        super.updateBrushes();
        this.minDragDistance = 20.0F * this.slot.canvas.uiCamera.zoom;
        this.scale = this.baseScale * this.slot.canvas.uiCamera.zoom;
    }

    /**
     * Any mode but MODE_ERASE puts arrowTexture on the caps. The null checks matter because
     * super.create calls this before create here has built the caps.
     */
    @Override
    public final void setMode(float deltaX, int mode) {
        super.setMode(deltaX, mode);
        boolean drawing = mode != ModeHandle.MODE_ERASE;
        if (this.tailImage != null) {
            this.tailImage.setTexture(drawing ? this.arrowTexture : this.brushArrowTexture);
        }

        if (this.headImage != null) {
            this.headImage.setTexture(drawing ? this.arrowTexture : this.brushArrowTexture);
        }

    }

    /**
     * Builds the cap as a quad of half-width |normal| from startPoint + direction × scale to
     * startPoint, then copies its far edge, at startPoint, into the segment's far corners so the
     * next segment begins at the cap.
     */
    public final void updateHeadImage(Vector2 startPoint, Vector2 direction, Vector2 normal) {
        Analytics.log("arrow dir " + (-direction.x * this.scale));
        float[] realVerts = this.headImage.getVertices();
        updateSegmentQuad(normal, startPoint, this.headImage);
        float offsetX = direction.x * this.scale + startPoint.x;
        float offsetY = direction.y * this.scale + startPoint.y;
        realVerts[5] = offsetX - normal.x;
        realVerts[6] = offsetY - normal.y;
        realVerts[0] = offsetX + normal.x;
        realVerts[1] = offsetY + normal.y;
        float[] headVerts = this.image.getVertices();
        headVerts[15] = realVerts[15];
        headVerts[16] = realVerts[16];
        headVerts[10] = realVerts[10];
        headVerts[11] = realVerts[11];
        this.headChanged = true;
    }

    /**
     * Mirror of updateHeadImage: the cap's near corners take the segment's current far corners,
     * and its far edge lies at startPoint − direction × scale, one scale length ahead in the drag
     * direction.
     */
    public final void updateTailImage(Vector2 startPoint, Vector2 direction, Vector2 normal) {
        Analytics.log("tail dir " + (-direction.x * this.scale));
        float[] tailVerts = this.tailImage.getVertices();
        float[] headVerts = this.image.getVertices();
        tailVerts[0] = headVerts[15];
        tailVerts[1] = headVerts[16];
        tailVerts[5] = headVerts[10];
        tailVerts[6] = headVerts[11];
        float offsetX = -direction.x * this.scale + startPoint.x;
        float offsetY = -direction.y * this.scale + startPoint.y;
        tailVerts[10] = offsetX - normal.x;
        tailVerts[11] = offsetY - normal.y;
        tailVerts[15] = offsetX + normal.x;
        tailVerts[16] = offsetY + normal.y;
        this.tailChanged = true;
    }

    /**
     * During the render only caps flagged since the last redraw, plus the segment when immediate
     * is true, are visible; afterwards all three are hidden and both flags cleared, so each
     * placement renders once.
     */
    public final void redraw(boolean immediate) {
        if (this.headChanged) {
            this.headImage.visible = true;
        }

        if (this.tailChanged) {
            this.tailImage.visible = true;
        }

        this.image.visible = immediate;
        this.slot.canvas.render(this.drawable, this.tint);
        this.image.visible = false;
        this.headChanged = false;
        this.headImage.visible = false;
        this.tailChanged = false;
        this.tailImage.visible = false;
    }

    @Override
    public final Disposable onExit() {
        // Both images show the same one of the two textures: each texture is released once.
        if (this.arrowTexture != null) {
            this.arrowTexture.dispose();
        }

        if (this.brushArrowTexture != null) {
            this.brushArrowTexture.dispose();
        }

        return super.onExit();
    }
}
