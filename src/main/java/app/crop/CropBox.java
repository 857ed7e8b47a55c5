package app.crop;

import app.cache.Marker;
import app.macros.OverlayArtist;
import app.macros.OverlayHost;
import app.render.ShaderProgram;
import app.settings.ChangeNotifier;

/**
 * Corner handles gridPoints[0..3] frame cropArea, and borderPieces run along its sides; both
 * arrays need at least four slots.
 */
public class CropBox extends OverlayArtist<ShaderProgram> {
    public float baseSize;
    /**
     * Both fields start at unitSize / 1.5, and updateBrushes rescales handleSize from baseSize.
     * For example 30 / 1.5 = 20, which becomes 40 at view scale 2.
     */
    public float handleSize = baseSize = ChangeNotifier.unitSize / 1.5F;
    public float handleRadius;
    public b2.e_2 atlas;
    public b2.b_2 cropArea;
    public b2.b_2[] gridPoints;
    public b2.b_2[] borderPieces;

    public CropBox(OverlayHost overlay, float handleRadius, int borderPieceCount, int gridPointCount, b2.e_2 atlas) {
        super(overlay);
        this.handleRadius = handleRadius / 2.0F;
        this.atlas = atlas;
        this.gridPoints = new b2.b_2[gridPointCount];
        this.borderPieces = new b2.b_2[borderPieceCount];
    }

    @Override
    public boolean onDrag(Marker marker, float deltaX, float deltaY, float originX, float originY, boolean checkOverlap) {
        super.onDrag(marker, deltaX, deltaY, originX, originY, checkOverlap);
        if (marker == this.cropArea) {
            this.refreshLayout(this.cropArea);
            return true;
        } else {
            // Moving a corner drags its two neighbours along one axis each.
            if (marker == this.gridPoints[0]) {
                this.gridPoints[1].m(deltaX, 0.0F);
                this.gridPoints[3].m(0.0F, deltaY);
            } else if (marker == this.gridPoints[1]) {
                this.gridPoints[0].m(deltaX, 0.0F);
                this.gridPoints[2].m(0.0F, deltaY);
            } else if (marker == this.gridPoints[2]) {
                this.gridPoints[1].m(0.0F, deltaY);
                this.gridPoints[3].m(deltaX, 0.0F);
            } else if (marker == this.gridPoints[3]) {
                this.gridPoints[2].m(deltaX, 0.0F);
                this.gridPoints[0].m(0.0F, deltaY);
            }

            // cropArea must be rebuilt before the borders, because the borders are laid out from
            // it.
            this.updateCropArea();
            this.layoutBorderPieces(this.cropArea);
            return true;
        }
    }

    @Override
    public void setTarget(Marker marker) {
        // Repeating the current target would snap the handles back to the image corners and drop
        // the current crop.
        if (marker == this.target) {
            return;
        }
        super.setTarget(marker);
        b2.b_2 targetImage = (b2.b_2) marker;
        this.layoutGridPoints(targetImage);
        this.updateCropArea();
        this.layoutBorderPieces(targetImage);
        // A zero drag of cropArea re-derives handles and borders from the crop area, and it goes
        // through any subclass onDrag.
        this.onDrag(this.cropArea, 0.0F, 0.0F, 0.0F, 0.0F, false);
    }

    @Override
    public void create() {
        super.create();

        for (int i = 0; i < this.borderPieces.length; ++i) {
            // The % binds before the +, so the suffixes alternate 1, 0, 1, 0 across the pieces.
            this.borderPieces[i] = new b2.b_2(this.atlas.t("border_mini" + (i + 1) % 2));
            this.scene.add(this.borderPieces[i]);
        }

        this.cropArea = new b2.b_2(this.atlas.t("alpha"));
        this.cropArea.v = true;
        // 717 tags the crop area apart from the handle indices
        this.cropArea.w = 717;
        this.scene.add(this.cropArea);
        this.createGridPoints();
    }

    @Override
    public final void updateBrushes() {
        super.updateBrushes();
        this.handleSize = this.baseSize * this.scene.renderer.view.scale;
    }

    public void createGridPoints() {
        f2.f_2 gridPointFrame = new f2.f_2(0.0F, 0.0F, this.handleRadius * 2.0F, this.handleRadius * 2.0F);

        for (int i = 0; i < this.gridPoints.length; ++i) {
            this.gridPoints[i] = new b2.b_2(this.atlas.t("grid_point"));
            this.gridPoints[i].v = true;
            // AspectCropBox.onDrag reads this field as the slot index, so it must equal i.
            this.gridPoints[i].w = i;
            this.gridPoints[i].x(0.0F, 0.0F, gridPointFrame.d, gridPointFrame.e);
            this.gridPoints[i].G();
            this.handles.add(this.gridPoints[i]);
            this.scene.add(this.gridPoints[i]);
        }

    }

    public void updateCropArea() {
        // This adds back the handleRadius that layoutGridPoints subtracts, and the size is corner
        // 2 minus corner 0. With radius 12, corners (88,188) and (388,488) give (100,200) and 300
        // × 300.
        this.cropArea.x(this.gridPoints[0].j + this.handleRadius, this.gridPoints[0].k + this.handleRadius, this.gridPoints[2].j - this.gridPoints[0].j, this.gridPoints[2].k - this.gridPoints[0].k);
    }

    /**
     * Each piece sits at the midpoint of one side, corner n being verts[5n], verts[5n+1]. Piece 0
     * lies between corners 0 and 1, then pieces 1 to 3 cover 1–2, 2–3 and 3–0.
     */
    public void layoutBorderPieces(b2.b_2 overlay) {
        float totalWidth = overlay.l * overlay.q;
        float totalHeight = overlay.m * overlay.r;
        float[] verts = overlay.w();
        this.borderPieces[0].x(0.0F, 0.0F, this.handleSize, totalHeight);
        this.borderPieces[0].y((verts[0] + verts[5]) / 2.0F, (verts[6] + verts[1]) / 2.0F);
        this.borderPieces[1].x(0.0F, 0.0F, totalWidth, this.handleSize);
        this.borderPieces[1].y((verts[5] + verts[10]) / 2.0F, (verts[6] + verts[11]) / 2.0F);
        this.borderPieces[2].x(0.0F, 0.0F, this.handleSize, totalHeight);
        this.borderPieces[2].y((verts[10] + verts[15]) / 2.0F, (verts[11] + verts[16]) / 2.0F);
        this.borderPieces[3].x(0.0F, 0.0F, totalWidth, this.handleSize);
        this.borderPieces[3].y((verts[15] + verts[0]) / 2.0F, (verts[16] + verts[1]) / 2.0F);

        for (int i = 0; i < this.borderPieces.length; ++i) {
            this.borderPieces[i].G();
            this.borderPieces[i].I(overlay.p);
        }

    }

    public void layoutGridPoints(b2.b_2 overlay) {
        float[] verts = overlay.w();
        this.gridPoints[0].H(verts[0] - this.handleRadius, verts[1] - this.handleRadius);
        this.gridPoints[1].H(verts[5] - this.handleRadius, verts[6] - this.handleRadius);
        this.gridPoints[2].H(verts[10] - this.handleRadius, verts[11] - this.handleRadius);
        this.gridPoints[3].H(verts[15] - this.handleRadius, verts[16] - this.handleRadius);
    }

    public void refreshLayout(b2.b_2 overlay) {
        this.layoutGridPoints(overlay);
        this.layoutBorderPieces(overlay);
    }

    @Override
    public void dispose() {
        if (this.atlas != null) {
            this.atlas.a();
        }

        this.atlas = null;
        super.dispose();
    }

    @Override
    public h2.c_2 detach() {
        this.scene.sprites.clear();
        this.handles.clear();
        super.detach();
        return this;
    }
}
