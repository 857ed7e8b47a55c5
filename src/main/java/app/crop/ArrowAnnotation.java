package app.crop;

import app.cache.Marker;
import app.macros.OverlayHost;
import f2.h_2;

/**
 * A stroke is drawn as chained quads in image, with headImage capping its start and tailImage
 * capping its end or a sharp turn.
 */
@Deprecated
public final class ArrowAnnotation extends ModeHandle {
    public b2.b_2 headImage;
    public b2.b_2 tailImage;
    public a2.d_2 arrowTexture;
    public a2.d_2 brushArrowTexture;
    public h_2 startPoint;
    public h_2 anchorPoint;
    public h_2 normalVector;
    public h_2 lastVector;
    public h_2 directionVector;
    public h_2 previousDirection;
    public Boolean dragging;
    public float dragX;
    public float dragY;
    public float minDragDistance;
    public boolean headChanged;
    public boolean tailChanged;
    public float baseScale;
    public float scale;

    public ArrowAnnotation(OverlayHost overlay, a2.d_2 normalTexture, a2.d_2 pressedTexture, float size) {
        super(overlay, normalTexture, pressedTexture, size);
        this.startPoint = new h_2();
        this.anchorPoint = new h_2();
        this.normalVector = new h_2();
        this.lastVector = new h_2();
        this.directionVector = new h_2();
        this.previousDirection = new h_2();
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
    public static void updateSegmentQuad(h_2 perpendicular, h_2 origin, b2.b_2 segment) {
        float[] verts = segment.w();
        verts[10] = origin.b - perpendicular.b;
        verts[11] = origin.c - perpendicular.c;
        verts[15] = origin.b + perpendicular.b;
        verts[16] = origin.c + perpendicular.c;
    }

    @Override
    public final boolean onDrag(Marker overlay, float originX, float deltaX, float x, float originY, boolean checkOverlap) {
        if (checkOverlap) {
            return false;
        } else {
            b2.b_2 head = this.headImage;
            b2.b_2 tail = this.tailImage;
            head.u = false;
            tail.u = false;
            float dragDiffX;
            float dragDiffY;
            float dragLength;
            // Until the first segment starts, each call resets the anchor to the fourth and fifth
            // arguments, while the second and third keep adding up.
            if (!this.dragging) {
                this.anchorPoint.b = x;
                this.anchorPoint.c = originY;
            }

            this.dragX += originX;
            this.dragY += deltaX;
            dragDiffX = Math.abs(this.dragX);
            dragDiffY = Math.abs(this.dragY);
            // Distance is measured as |dx| + |dy|. At view scale 1, moves of (8,5) then (6,3) sum
            // to 22 and pass 20.
            if (dragDiffX + dragDiffY < this.minDragDistance) {
                return true;
            }

            this.startPoint.c(this.anchorPoint);
            this.anchorPoint.b += this.dragX;
            this.anchorPoint.c += this.dragY;
            this.previousDirection.b = this.directionVector.b;
            this.previousDirection.c = this.directionVector.c;
            // Direction runs from the new anchor back to the previous one, and the normal is its
            // perpendicular times scale. For example, (1,0) at scale 10 gives (0,10).
            this.directionVector.c(this.startPoint);
            dragDiffX = this.directionVector.b - this.anchorPoint.b;
            dragDiffY = this.directionVector.c - this.anchorPoint.c;
            this.directionVector.b = dragDiffX;
            this.directionVector.c = dragDiffY;
            dragLength = (float)Math.sqrt(dragDiffX * dragDiffX + dragDiffY * dragDiffY);
            if (dragLength != 0.0F) {
                this.directionVector.b /= dragLength;
                this.directionVector.c /= dragLength;
            }

            this.normalVector.b = -this.directionVector.c * this.scale;
            this.normalVector.c = this.directionVector.b * this.scale;
            if (!this.dragging) {
                this.dragging = Boolean.TRUE;
                this.updateHeadImage(this.startPoint, this.directionVector, this.normalVector);
            } else {
                boolean cornerSharp = Math.abs(this.previousDirection.a(this.directionVector)) >= 90.0F;
                if (cornerSharp) {
                    a3.h_2.g("fracture: " + (int)this.previousDirection.a(this.directionVector));
                    // The tail closes the old direction and a new head starts. The tail's far edge
                    // is then pinned to the head's near edge so the turn leaves no gap.
                    this.updateTailImage(this.startPoint, this.previousDirection, this.lastVector);
                    this.updateHeadImage(this.startPoint, this.directionVector, this.normalVector);
                    float[] tailVerts = this.tailImage.w();
                    float[] headVerts = this.headImage.w();
                    tailVerts[15] = headVerts[5];
                    tailVerts[16] = headVerts[6];
                    tailVerts[10] = headVerts[0];
                    tailVerts[11] = headVerts[1];
                }
            }

            float[] imageVerts = this.image.w();
            // The near edge takes over the last far edge before the far edge moves to the new
            // anchor, so successive segments share an edge.
            imageVerts[0] = imageVerts[15];
            imageVerts[5] = imageVerts[10];
            imageVerts[1] = imageVerts[16];
            imageVerts[6] = imageVerts[11];
            updateSegmentQuad(this.normalVector, this.anchorPoint, this.image);
            float x2 = this.dragX;
            float y = this.dragY;
            float[] imageVertsRef = this.image.w();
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

            this.redraw(true);
            this.dragX = 0.0F;
            this.dragY = 0.0F;
            // This assigns the object, not its values, so from here on lastVector and normalVector
            // are one object.
            this.lastVector = this.normalVector;
            return true;
        }
    }

    @Override
    public final void create() {
        super.create();
        // setMode ran in super.create() while these images were null, so they use arrowTexture in
        // any mode until setMode is called again.
        this.arrowTexture = new a2.d_2("arrow.jpg");
        this.brushArrowTexture = new a2.d_2("brushe34_arrow.png");
        this.tailImage = new b2.b_2(this.arrowTexture, new f2.f_2(0.0F, 0.0F, 100.0F, 100.0F));
        this.headImage = new b2.b_2(this.arrowTexture, new f2.f_2(0.0F, 0.0F, 100.0F, 100.0F));
        this.headImage.v(true, false);
        this.headImage.u = false;
        this.tailImage.u = false;
        this.scene.add(this.headImage);
        this.scene.add(this.tailImage);
    }

    @Override
    public final void finishDrag() {
        // dragX and dragY are not cleared here, so a sum left under the threshold carries into the
        // next drag.
        this.updateTailImage(this.anchorPoint, this.directionVector, this.normalVector);
        this.redraw(false);
        this.headImage.u = false;
        this.tailImage.u = false;
        this.dragging = Boolean.FALSE;
    }

    @Override
    public final void updateBrushes() {
        super.updateBrushes();
        // At view scale 1.5 the threshold becomes 30, and a size of 8 gives a half-width of 12.
        this.minDragDistance = 20.0F * this.scene.renderer.view.scale;
        this.scale = this.baseScale * this.scene.renderer.view.scale;
    }

    @Override
    public final void setMode(float deltaX, int mode) {
        super.setMode(deltaX, mode);
        boolean cropMode = mode != ModeHandle.MODE_ANNOTATE;
        if (this.tailImage != null) {
            this.tailImage.a = cropMode ? this.arrowTexture : this.brushArrowTexture;
        }

        if (this.headImage != null) {
            this.headImage.a = cropMode ? this.arrowTexture : this.brushArrowTexture;
        }

    }

    public final void updateHeadImage(h_2 startPoint, h_2 direction, h_2 normal) {
        a3.h_2.g("arrow dir " + (-direction.b * this.scale));
        // The far edge sits at startPoint ± normal and the near edge one scale along direction.
        // Start (100,100), direction (−1,0) and scale 10 span x 90..100 and y 90..110.
        float[] realVerts = this.headImage.w();
        updateSegmentQuad(normal, startPoint, this.headImage);
        float offsetX = direction.b * this.scale + startPoint.b;
        float offsetY = direction.c * this.scale + startPoint.c;
        realVerts[5] = offsetX - normal.b;
        realVerts[6] = offsetY - normal.c;
        realVerts[0] = offsetX + normal.b;
        realVerts[1] = offsetY + normal.c;
        // The segment's far edge copies the head's, so the first segment starts at the head.
        float[] headVerts = this.image.w();
        headVerts[15] = realVerts[15];
        headVerts[16] = realVerts[16];
        headVerts[10] = realVerts[10];
        headVerts[11] = realVerts[11];
        this.headChanged = true;
    }

    public final void updateTailImage(h_2 startPoint, h_2 direction, h_2 normal) {
        a3.h_2.g("tail dir " + (-direction.b * this.scale));
        // The near edge copies the segment's far edge, and the far edge lies one scale beyond
        // startPoint along −direction.
        float[] tailVerts = this.tailImage.w();
        float[] headVerts = this.image.w();
        tailVerts[0] = headVerts[15];
        tailVerts[1] = headVerts[16];
        tailVerts[5] = headVerts[10];
        tailVerts[6] = headVerts[11];
        float offsetX = -direction.b * this.scale + startPoint.b;
        float offsetY = -direction.c * this.scale + startPoint.c;
        tailVerts[10] = offsetX - normal.b;
        tailVerts[11] = offsetY - normal.c;
        tailVerts[15] = offsetX + normal.b;
        tailVerts[16] = offsetY + normal.c;
        this.tailChanged = true;
    }

    public final void redraw(boolean immediate) {
        // Flags are raised only for parts changed since the last redraw, and all drop after one
        // render, so each change is drawn once.
        if (this.headChanged) {
            this.headImage.u = true;
        }

        if (this.tailChanged) {
            this.tailImage.u = true;
        }

        this.image.u = immediate;
        this.scene.renderer.render(this.drawable, this.tint);
        this.image.u = false;
        this.headChanged = false;
        this.headImage.u = false;
        this.tailChanged = false;
        this.tailImage.u = false;
    }

    @Override
    public final h2.c_2 detach() {
        if (this.headImage != null) {
            this.headImage.a();
        }

        if (this.tailImage != null) {
            this.tailImage.a();
        }

        super.detach();
        return this;
    }
}
