package app.crop;

import a3.h_2;
import app.cache.Marker;
import app.macros.OverlayHost;

/**
 * gridPoints 0..3 are corners and 4..7 are edge handles. borderPieces 0..3 are sides and 4..7 are
 * thirds lines, and blackBorders shade around the crop.
 */
public final class AspectCropBox extends CropBox {
    public b2.b_2[] blackBorders;
    public float blackHeight;
    public boolean lockAspect = true;
    public float aspectRatio = 1.0F;

    public AspectCropBox(OverlayHost overlay, float handleRadius) {
        // Both counts must be 8, because slots up to 7 are indexed directly.
        super(overlay, handleRadius, 8, 8, new b2.e_2("border_ov.atlas"));
        this.blackBorders = new b2.b_2[4];
    }

    @Override
    public final boolean onDrag(Marker handleImage, float deltaX, float deltaY, float originX, float originY, boolean overlapping) {
        if (handleImage == null) {
            return false;
        } else {
            b2.b_2 handle = (b2.b_2)handleImage;
            // edge handles 4 and 6 move only horizontally, 5 and 7 only vertically
            if (handle.w != 4 && handle.w != 6) {
                if (handle.w == 5 || handle.w == 7) {
                    deltaX = 0.0F;
                }
            } else {
                deltaY = 0.0F;
            }

            // an edge handle drags the corner it belongs to
            b2.b_2 gridPoint = handle.w >= 4 && handle.w < 8 ? this.gridPoints[handle.w - 4] : handle;
            f2.f_2 handleBounds = gridPoint.k();
            float scaledHandleInset = gridPoint == this.cropArea ? 0.0F : this.handleRadius * this.gridPoints[0].q;
            // A handle may overhang the renderer bounds by handleRadius × gridPoints[0].q, while
            // cropArea may not overhang at all. For example, with handleBounds.b 5 and inset 12, a
            // deltaX of −30 becomes −17.
            if (handleBounds.b + scaledHandleInset + deltaX < 0.0F) {
                deltaX = -handleBounds.b - scaledHandleInset;
            } else if (handleBounds.b - scaledHandleInset + handleBounds.d + deltaX > this.scene.renderer.bounds.d) {
                deltaX = this.scene.renderer.bounds.d - (handleBounds.b - scaledHandleInset + handleBounds.d);
            }

            if (handleBounds.c + scaledHandleInset + deltaY < 0.0F) {
                deltaY = -handleBounds.c - scaledHandleInset;
            } else if (handleBounds.c - scaledHandleInset + handleBounds.e + deltaY > this.scene.renderer.bounds.e) {
                deltaY = this.scene.renderer.bounds.e - (handleBounds.c - scaledHandleInset + handleBounds.e);
            }

            boolean widthLimiting = this.aspectRatio < this.target.l / this.target.m;
            // Coupling runs only while lockAspect is false, and corners 1 and 3 take the opposite
            // sign. For example, ratio 2 and deltaY 10 give deltaX 20 on corner 0 and −20 on
            // corner 1.
            if (!this.lockAspect && gridPoint.w >= 0 && gridPoint.w < this.gridPoints.length) {
                if (gridPoint.w != 1 && gridPoint.w != 3) {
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

            // The corner moves, not the edge handle; edge handles follow through layoutHandles
            // once updateCropArea runs.
            super.onDrag(gridPoint, deltaX, deltaY, originX, originY, overlapping);
            return true;
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void create() {
        f2.f_2 viewport = this.scene.renderer.bounds;
        // Panels 0 and 3 get nine viewports in each direction, e.g. 7200 × 5400 for 800 × 600,
        // offset by −2700. layoutBlackBorders keeps that second coordinate.
        float width = viewport.d * 9.0F;
        blackHeight = viewport.e * 9.0F;
        f2.f_2 aspectBoxFrame = new f2.f_2(0.0F, 0.0F, width, blackHeight);
        f2.f_2 transparentFrame = new f2.f_2(0.0F, 0.0F, viewport.d, viewport.e);

        for (int i = 0; i < this.blackBorders.length; ++i) {
            this.blackBorders[i] = new b2.b_2(this.atlas.t("black_transparent"));
            this.scene.add(this.blackBorders[i]);
        }

        this.blackBorders[0].x(0.0F, -aspectBoxFrame.e / 2.0F, aspectBoxFrame.d, aspectBoxFrame.e);
        this.blackBorders[3].x(0.0F, -aspectBoxFrame.e / 2.0F, aspectBoxFrame.d, aspectBoxFrame.e);
        this.blackBorders[1].x(0.0F, 0.0F, transparentFrame.d, transparentFrame.e);
        this.blackBorders[2].x(0.0F, 0.0F, transparentFrame.d, transparentFrame.e);
        super.create();
    }

    @Override
    public final void updateCropArea() {
        super.updateCropArea();
        this.layoutHandles();
        this.layoutBlackBorders(this.cropArea);
    }

    @Override
    public final void layoutBorderPieces(b2.b_2 handle) {
        super.layoutBorderPieces(handle);
        // pieces 4..7 are the rule-of-thirds lines inside the crop area
        float[] inner = this.borderPieces[4].w();
        float[] outer = handle.w();
        float inset = this.handleSize / 2.0F;
        // This places a vertical line at one third of the width, handleSize wide, overhanging top
        // and bottom by half of it. Sides 100 and 400 with handleSize 20 give x 190 to 210, and
        // pieces 6 and 7 are the horizontal pair.
        inner[0] = outer[0] + (outer[10] - outer[0]) / 3.0F - inset;
        inner[1] = outer[1] - inset;
        inner[15] = outer[0] + (outer[10] - outer[0]) / 3.0F + inset;
        inner[16] = outer[1] + inset;
        inner[5] = inner[0];
        inner[6] = outer[11] + inset;
        inner[10] = inner[15];
        inner[11] = outer[11] - inset;
        inner = this.borderPieces[5].w();
        inner[0] = outer[0] + (outer[10] - outer[0]) * 2.0F / 3.0F - inset;
        inner[1] = outer[1] - inset;
        inner[15] = outer[0] + (outer[10] - outer[0]) * 2.0F / 3.0F + inset;
        inner[16] = outer[1] + inset;
        inner[5] = inner[0];
        inner[6] = outer[11] + inset;
        inner[10] = inner[15];
        inner[11] = outer[11] - inset;
        inner = this.borderPieces[6].w();
        inner[0] = outer[0] - inset;
        inner[1] = outer[1] + (outer[11] - outer[1]) / 3.0F + inset;
        inner[15] = outer[0] + inset;
        inner[16] = outer[1] + (outer[11] - outer[1]) / 3.0F - inset;
        inner[5] = outer[10] + inset;
        inner[6] = inner[1];
        inner[10] = outer[10] - inset;
        inner[11] = inner[16];
        inner = this.borderPieces[7].w();
        inner[0] = outer[0] - inset;
        inner[1] = outer[1] + (outer[11] - outer[1]) * 2.0F / 3.0F + inset;
        inner[15] = outer[0] + inset;
        inner[16] = outer[1] + (outer[11] - outer[1]) * 2.0F / 3.0F - inset;
        inner[5] = outer[10] + inset;
        inner[6] = inner[1];
        inner[10] = outer[10] - inset;
        inner[11] = inner[16];
    }

    @Override
    public final void layoutGridPoints(b2.b_2 handle) {
        super.layoutGridPoints(handle);
        this.layoutHandles();
    }

    @Override
    public final void refreshLayout(b2.b_2 handle) {
        super.refreshLayout(handle);
        this.layoutBlackBorders(this.cropArea);
    }

    public final void layoutHandles() {
        // Handles 4 and 6 both take the 0–1 midpoint y, which holds while CropBox.onDrag keeps the
        // corners rectangular. Corners at y 88 and 388 put them at 238.
        this.gridPoints[4].H(this.gridPoints[0].j, (this.gridPoints[0].k + this.gridPoints[1].k) / 2.0F);
        this.gridPoints[6].H(this.gridPoints[2].j, (this.gridPoints[0].k + this.gridPoints[1].k) / 2.0F);
        this.gridPoints[5].H((this.gridPoints[1].j + this.gridPoints[2].j) / 2.0F, this.gridPoints[1].k);
        this.gridPoints[7].H((this.gridPoints[1].j + this.gridPoints[2].j) / 2.0F, this.gridPoints[3].k);
    }

    public final void setAspectRatio(float aspectRatio) {
        // Without a target nothing changes, including aspectRatio.
        if (this.target != null) {
            this.aspectRatio = aspectRatio;
            f2.f_2 aspectInset = h_2.h(this.aspectRatio, 1.0F, this.target.k());
            float left = aspectInset.b - this.handleRadius;
            float top = aspectInset.c - this.handleRadius;
            // Corners go 0, 1, 2, 3 around the returned rectangle, with the same −handleRadius
            // offset that layoutGridPoints uses.
            this.gridPoints[0].H(left, top);
            this.gridPoints[1].H(left, top + aspectInset.e);
            this.gridPoints[2].H(left + aspectInset.d, top + aspectInset.e);
            this.gridPoints[3].H(left + aspectInset.d, top);
            this.updateCropArea();
            this.layoutBorderPieces(this.cropArea);
        }
    }

    public final void layoutBlackBorders(b2.b_2 handle) {
        f2.f_2 handleBox = handle.k();
        // The side panels flank the crop's x range, while top and bottom span only its width. For
        // example, with crop x 100 and width 300, the left panel ends at 100 and the right starts
        // at 400.
        this.blackBorders[0].H(handleBox.b - this.blackBorders[0].l, this.blackBorders[0].k);
        this.blackBorders[3].H(handleBox.b + handleBox.d, this.blackBorders[3].k);
        this.blackBorders[1].x(handleBox.b, handleBox.c - this.blackBorders[1].m, handleBox.d, this.blackHeight);
        this.blackBorders[2].x(handleBox.b, handleBox.c + handleBox.e, handleBox.d, this.blackHeight);
    }
}
