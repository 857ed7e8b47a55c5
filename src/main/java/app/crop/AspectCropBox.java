/*
 * Crop frame with an aspect option, four corner handles (ids 0 to 3) and four edge-midpoint
 * handles (ids 4 to 7) over a target sprite. onDrag turns an edge drag into a one-axis corner drag
 * and keeps the handle centre inside the canvas rectangle; it can also tie one delta to the other
 * by aspectRatio before CropBox moves the corners. The overridden layout hooks then re-centre the
 * edge handles, draw rule-of-thirds lines and move four translucent strips to cover everything
 * outside the crop area. setAspectRatio resets the corners to a centred box of that ratio.
 */
package app.crop;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import app.macros.OverlayHost;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

public final class AspectCropBox extends CropBox {
    /**
     * Strips 0 and 3 sit left and right of the crop area, 1 and 2 at its smaller and larger y; see
     * layoutBlackBorders.
     */
    public Spr[] blackBorders;
    /**
     * Nine canvas heights, set in create; the height of strips 1 and 2.
     */
    public float blackHeight;
    /**
     * The ratio tie in onDrag is applied only while this is false.
     */
    public boolean lockAspect = true;
    /**
     * Width over height; 1 gives a square.
     */
    public float aspectRatio = 1.0F;

    /**
     * Eight border pieces, four edges and four thirds lines, and eight grid points, four corners
     * and four edge handles.
     */
    public AspectCropBox(OverlayHost overlay, float handleRadius) {
        super(overlay, handleRadius, 8, 8, new TextureAtlas("border_ov.atlas"));
        this.blackBorders = new Spr[4];
    }

    /**
     * A null drawable is refused with false; any other drag is passed on and true returned.
     */
    @Override
    public final boolean onDrag(ICanvasDrawable handleImage, float deltaX, float deltaY, float originX, float originY, boolean overlapping) {
        if (handleImage == null) {
            return false;
        } else {
            Spr handle = (Spr)handleImage;
            // edge handles 4 and 6 move only horizontally, 5 and 7 only vertically
            if (handle.id != 4 && handle.id != 6) {
                if (handle.id == 5 || handle.id == 7) {
                    deltaX = 0.0F;
                }
            } else {
                deltaY = 0.0F;
            }

            // an edge handle drags the corner it belongs to
            Spr gridPoint = handle.id >= 4 && handle.id < 8 ? this.gridPoints[handle.id - 4] : handle;
            // Handle 4 maps to corner 0, 5 to 1, 6 to 2 and 7 to 3. The clamp tests that corner's
            // bounds, and the inset, one scaled handle radius, lets its centre reach the canvas
            // edge but not pass it; the crop area uses no inset.
            Rectangle handleBounds = gridPoint.getBoundingRectangle();
            float scaledHandleInset = gridPoint == this.cropArea ? 0.0F : this.handleRadius * this.gridPoints[0].getScaleX();
            Rectangle bounds = this.slot.canvas.unitRect;
            // Bounds x 5, inset 10 and deltaX -20 give 5 + 10 - 20 = -5, so deltaX becomes -15 and
            // the centre stops at x 0.
            if (handleBounds.x + scaledHandleInset + deltaX < 0.0F) {
                deltaX = -handleBounds.x - scaledHandleInset;
            } else if (handleBounds.x - scaledHandleInset + handleBounds.width + deltaX > bounds.width) {
                deltaX = bounds.width - (handleBounds.x - scaledHandleInset + handleBounds.width);
            }

            if (handleBounds.y + scaledHandleInset + deltaY < 0.0F) {
                deltaY = -handleBounds.y - scaledHandleInset;
            } else if (handleBounds.y - scaledHandleInset + handleBounds.height + deltaY > bounds.height) {
                deltaY = bounds.height - (handleBounds.y - scaledHandleInset + handleBounds.height);
            }

            // For example true for ratio 1 against a 400 by 300 target, since 1 < 1.33.
            boolean widthLimiting = this.aspectRatio < this.target.getWidth() / this.target.getHeight();
            // Corners 0 and 2 get deltas of the same sign on both axes, 1 and 3 of opposite sign:
            // with ratio 2 and width limiting, deltaY 10 gives deltaX 20 at corner 0 and -20 at
            // corner 1. The crop area, id 717, fails the range test.
            if (!this.lockAspect && gridPoint.id >= 0 && gridPoint.id < this.gridPoints.length) {
                if (gridPoint.id != 1 && gridPoint.id != 3) {
                    if (widthLimiting) {
                        deltaX = this.aspectRatio * deltaY;
                    } else {
                        deltaY = deltaX / this.aspectRatio;
                    }
                } else if (widthLimiting) {
                    deltaX = -deltaY * this.aspectRatio;
                } else {
                    deltaY = -deltaX / this.aspectRatio;
                }
            }

            // CropBox.onDrag moves the corner's neighbours and then runs the layout methods
            // overridden below.
            super.onDrag(gridPoint, deltaX, deltaY, originX, originY, overlapping);
            return true;
        }
    }

    /**
     * Returns this box with no change to its state.
     */
    @Override
    public final AspectCropBox reset() {
        return this;
    }

    /**
     * The strips are added before super.create, so they enter slot.sprites ahead of the border
     * pieces, crop area and handles. Side strips are nine canvas widths by nine heights, centred
     * on y 0; strips 1 and 2 start at canvas size and are resized by layoutBlackBorders.
     */
    @Override
    public final void create() {
        Rectangle viewport = this.slot.canvas.unitRect;
        float width = viewport.width * 9.0F;
        blackHeight = viewport.height * 9.0F;
        Rectangle aspectBoxFrame = new Rectangle(0.0F, 0.0F, width, blackHeight);
        Rectangle transparentFrame = new Rectangle(0.0F, 0.0F, viewport.width, viewport.height);

        for (int i = 0; i < this.blackBorders.length; ++i) {
            this.blackBorders[i] = new Spr(this.atlas.findRegion("black_transparent"));
            this.slot.sprites.add(this.blackBorders[i]);
        }

        this.blackBorders[0].setBounds(0.0F, -aspectBoxFrame.height / 2.0F, aspectBoxFrame.width, aspectBoxFrame.height);
        this.blackBorders[3].setBounds(0.0F, -aspectBoxFrame.height / 2.0F, aspectBoxFrame.width, aspectBoxFrame.height);
        this.blackBorders[1].setBounds(0.0F, 0.0F, transparentFrame.width, transparentFrame.height);
        this.blackBorders[2].setBounds(0.0F, 0.0F, transparentFrame.width, transparentFrame.height);
        super.create();
    }

    /**
     * After the crop rectangle is rebuilt from the corners, the edge handles and strips follow it.
     */
    @Override
    public final void updateCropArea() {
        super.updateCropArea();
        this.layoutHandles();
        this.layoutBlackBorders(this.cropArea);
    }

    /**
     * Each thirds line is written into its vertex array as a strip handleSize thick across the
     * handle's span: for corner x 0 and 90 with handleSize 4, piece 4 covers x 28 to 32 and piece
     * 5 x 58 to 62. Pieces 6 and 7 do the same at one and two thirds of the y span.
     */
    @Override
    public final void layoutBorderPieces(Spr handle) {
        super.layoutBorderPieces(handle);
        // pieces 4..7 are the rule-of-thirds lines inside the crop area
        float[] inner = this.borderPieces[4].getVertices();
        float[] outer = handle.getVertices();
        float inset = this.handleSize / 2.0F;
        inner[0] = outer[0] + (outer[10] - outer[0]) / 3.0F - inset;
        inner[1] = outer[1] - inset;
        inner[15] = outer[0] + (outer[10] - outer[0]) / 3.0F + inset;
        inner[16] = outer[1] + inset;
        inner[5] = inner[0];
        inner[6] = outer[11] + inset;
        inner[10] = inner[15];
        inner[11] = outer[11] - inset;
        inner = this.borderPieces[5].getVertices();
        inner[0] = outer[0] + (outer[10] - outer[0]) * 2.0F / 3.0F - inset;
        inner[1] = outer[1] - inset;
        inner[15] = outer[0] + (outer[10] - outer[0]) * 2.0F / 3.0F + inset;
        inner[16] = outer[1] + inset;
        inner[5] = inner[0];
        inner[6] = outer[11] + inset;
        inner[10] = inner[15];
        inner[11] = outer[11] - inset;
        inner = this.borderPieces[6].getVertices();
        inner[0] = outer[0] - inset;
        inner[1] = outer[1] + (outer[11] - outer[1]) / 3.0F + inset;
        inner[15] = outer[0] + inset;
        inner[16] = outer[1] + (outer[11] - outer[1]) / 3.0F - inset;
        inner[5] = outer[10] + inset;
        inner[6] = inner[1];
        inner[10] = outer[10] - inset;
        inner[11] = inner[16];
        inner = this.borderPieces[7].getVertices();
        inner[0] = outer[0] - inset;
        inner[1] = outer[1] + (outer[11] - outer[1]) * 2.0F / 3.0F + inset;
        inner[15] = outer[0] + inset;
        inner[16] = outer[1] + (outer[11] - outer[1]) * 2.0F / 3.0F - inset;
        inner[5] = outer[10] + inset;
        inner[6] = inner[1];
        inner[10] = outer[10] - inset;
        inner[11] = inner[16];
    }

    /**
     * The parent puts the corners on the handle's vertices; edge handles are then re-centred from
     * them.
     */
    @Override
    public final void layoutGridPoints(Spr handle) {
        super.layoutGridPoints(handle);
        this.layoutHandles();
    }

    /**
     * Runs when the whole crop area is dragged; the strips must follow as well as the corners and
     * border.
     */
    @Override
    public final void refreshLayout(Spr handle) {
        super.refreshLayout(handle);
        this.layoutBlackBorders(this.cropArea);
    }

    /**
     * Positions are sprite origins, but createGridPoints gives every handle the same bounds, so
     * their midpoints match the centres' midpoints. Corners 0 (0,0), 1 (0,60) and 2 (80,60) put
     * handle 4 at (0,30), 6 at (80,30) and 5 at (40,60).
     */
    public final void layoutHandles() {
        this.gridPoints[4].setPosition(this.gridPoints[0].getX(), (this.gridPoints[0].getY() + this.gridPoints[1].getY()) / 2.0F);
        this.gridPoints[6].setPosition(this.gridPoints[2].getX(), (this.gridPoints[0].getY() + this.gridPoints[1].getY()) / 2.0F);
        this.gridPoints[5].setPosition((this.gridPoints[1].getX() + this.gridPoints[2].getX()) / 2.0F, this.gridPoints[1].getY());
        this.gridPoints[7].setPosition((this.gridPoints[1].getX() + this.gridPoints[2].getX()) / 2.0F, this.gridPoints[3].getY());
    }

    /**
     * With no target, nothing changes, not even aspectRatio. A 400 by 300 target at (0,0) with
     * ratio 2 gives fit = min(200, 300) = 200, so the box is 400 by 200 at (0,50).
     */
    public final void setAspectRatio(float aspectRatio) {
        if (this.target != null) {
            this.aspectRatio = aspectRatio;
            // The largest rectangle of this aspect ratio centred in the target.
            Rectangle box = this.target.getBoundingRectangle();
            float fit = Math.min(box.width / this.aspectRatio, box.height / 1.0F);
            Rectangle aspectInset = new Rectangle(box.x + (box.width - this.aspectRatio * fit) / 2.0F,
                    box.y + (box.height - fit) / 2.0F, this.aspectRatio * fit, fit);
            // Subtracting handleRadius centres each corner sprite on its corner; 0 and 3 share the
            // smaller y, 0 and 1 the smaller x.
            float left = aspectInset.x - this.handleRadius;
            float top = aspectInset.y - this.handleRadius;
            this.gridPoints[0].setPosition(left, top);
            this.gridPoints[1].setPosition(left, top + aspectInset.height);
            this.gridPoints[2].setPosition(left + aspectInset.width, top + aspectInset.height);
            this.gridPoints[3].setPosition(left + aspectInset.width, top);
            this.updateCropArea();
            this.layoutBorderPieces(this.cropArea);
        }
    }

    /**
     * Side strips keep their y and slide so their inner edges meet the crop's sides; strips 1 and
     * 2 span its width, ending at its smaller y or starting at its larger y. A crop at x 100,
     * width 200 puts strip 0's right edge at 100 and strip 3's left at 300.
     */
    public final void layoutBlackBorders(Spr handle) {
        Rectangle handleBox = handle.getBoundingRectangle();
        this.blackBorders[0].setPosition(handleBox.x - this.blackBorders[0].getWidth(), this.blackBorders[0].getY());
        this.blackBorders[3].setPosition(handleBox.x + handleBox.width, this.blackBorders[3].getY());
        this.blackBorders[1].setBounds(handleBox.x, handleBox.y - this.blackHeight, handleBox.width, this.blackHeight);
        this.blackBorders[2].setBounds(handleBox.x, handleBox.y + handleBox.height, handleBox.width, this.blackHeight);
    }
}
