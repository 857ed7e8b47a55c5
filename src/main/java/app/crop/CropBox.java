/*
 * Interactive crop rectangle over a target sprite: four corner sprites in gridPoints, a crop
 * sprite between them and border strips along its edges. Dragging a corner also moves its two
 * neighbours, each along one axis, keeping the corners axis-aligned, and the crop area is rebuilt
 * from corners 0 and 2 after each corner drag. The layout methods are overridable hooks called
 * from onDrag and setTarget; create must run before setTarget, since layout uses the sprites it
 * builds.
 */
package app.crop;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import app.macros.OverlayArtist;
import app.macros.OverlayHost;
import app.map.gesture.CanvasRenderer;
import app.render.ShaderProgram;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;

public class CropBox extends OverlayArtist<ShaderProgram> {
    public float baseSize;
    /**
     * The initializer gives baseSize and handleSize the same value; updateBrushes later scales
     * handleSize by zoom.
     */
    public float handleSize = baseSize = CanvasRenderer.pointSize / 1.5F;
    /**
     * Half the radius passed in; grid points are squares of side 2 × handleRadius.
     */
    public float handleRadius;
    public TextureAtlas atlas;
    public Spr cropArea;
    /**
     * Corners 0 and 1 share x, 1 and 2 share y, 2 and 3 share x, 3 and 0 share y; subclasses may
     * add points after index 3.
     */
    public Spr[] gridPoints;
    public Spr[] borderPieces;

    public CropBox(OverlayHost overlay, float handleRadius, int borderPieceCount, int gridPointCount, TextureAtlas atlas) {
        super(overlay);
        this.handleRadius = handleRadius / 2.0F;
        this.atlas = atlas;
        this.gridPoints = new Spr[gridPointCount];
        this.borderPieces = new Spr[borderPieceCount];
    }

    /**
     * Dragging the crop area re-lays corners and border from its own vertices. A drag of (5,3) on
     * corner 0 moves corner 1 by 5 in x and corner 3 by 3 in y, then the crop area and border
     * follow. Always returns true.
     */
    @Override
    public boolean onDrag(ICanvasDrawable marker, float deltaX, float deltaY, float originX, float originY, boolean checkOverlap) {
        super.onDrag(marker, deltaX, deltaY, originX, originY, checkOverlap);
        if (marker == this.cropArea) {
            this.refreshLayout(this.cropArea);
            return true;
        } else {
            // Moving a corner drags its two neighbours along one axis each.
            if (marker == this.gridPoints[0]) {
                this.gridPoints[1].translate(deltaX, 0.0F);
                this.gridPoints[3].translate(0.0F, deltaY);
            } else if (marker == this.gridPoints[1]) {
                this.gridPoints[0].translate(deltaX, 0.0F);
                this.gridPoints[2].translate(0.0F, deltaY);
            } else if (marker == this.gridPoints[2]) {
                this.gridPoints[1].translate(0.0F, deltaY);
                this.gridPoints[3].translate(deltaX, 0.0F);
            } else if (marker == this.gridPoints[3]) {
                this.gridPoints[2].translate(deltaX, 0.0F);
                this.gridPoints[0].translate(0.0F, deltaY);
            }

            this.updateCropArea();
            this.layoutBorderPieces(this.cropArea);
            return true;
        }
    }

    /**
     * A repeated target is ignored so its layout is not reset; the marker is cast to Spr. The
     * closing zero drag of the crop area runs refreshLayout, so corners and border end up laid
     * from the crop area.
     */
    @Override
    public void setTarget(ICanvasDrawable marker) {
        if (marker == this.target) {
            return;
        }
        super.setTarget(marker);
        Spr targetImage = (Spr) marker;
        this.layoutGridPoints(targetImage);
        this.updateCropArea();
        this.layoutBorderPieces(targetImage);
        this.onDrag(this.cropArea, 0.0F, 0.0F, 0.0F, 0.0F, false);
    }

    /**
     * Border pieces alternate regions by index: piece 0 uses border_mini1, piece 1 border_mini0,
     * and so on. Grid points are built last, after the crop area.
     */
    @Override
    public void create() {
        super.create();

        for (int i = 0; i < this.borderPieces.length; ++i) {
            this.borderPieces[i] = new Spr(this.atlas.findRegion("border_mini" + (i + 1) % 2));
            this.slot.sprites.add(this.borderPieces[i]);
        }

        this.cropArea = new Spr(this.atlas.findRegion("alpha"));
        this.cropArea.clickable = true;
        // 717 tags the crop area apart from the handle indices
        this.cropArea.id = 717;
        this.slot.sprites.add(this.cropArea);
        this.createGridPoints();
    }

    /**
     * At zoom 2 border strips become twice baseSize thick, taking effect at the next
     * layoutBorderPieces.
     */
    @Override
    public final void updateBrushes() {
        super.updateBrushes();
        this.handleSize = this.baseSize * this.slot.canvas.uiCamera.zoom;
    }

    /**
     * Each point's id is its index, which AspectCropBox tests, and each is added to handles as
     * well as to the slot.
     */
    public void createGridPoints() {
        Rectangle gridPointFrame = new Rectangle(0.0F, 0.0F, this.handleRadius * 2.0F, this.handleRadius * 2.0F);

        for (int i = 0; i < this.gridPoints.length; ++i) {
            this.gridPoints[i] = new Spr(this.atlas.findRegion("grid_point"));
            this.gridPoints[i].clickable = true;
            this.gridPoints[i].id = i;
            this.gridPoints[i].setBounds(0.0F, 0.0F, gridPointFrame.width, gridPointFrame.height);
            this.gridPoints[i].setOriginCenter();
            this.handles.add(this.gridPoints[i]);
            this.slot.sprites.add(this.gridPoints[i]);
        }

    }

    /**
     * Spans the centres of corners 0 and 2: radius 10 and corners at (0,0) and (100,50) give
     * (10,10) to (110,60).
     */
    public void updateCropArea() {
        this.cropArea.setBounds(this.gridPoints[0].getX() + this.handleRadius, this.gridPoints[0].getY() + this.handleRadius, this.gridPoints[2].getX() - this.gridPoints[0].getX(), this.gridPoints[2].getY() - this.gridPoints[0].getY());
    }

    /**
     * Pieces 0 and 2 are vertical strips and 1 and 3 horizontal, each centred between two
     * consecutive vertex pairs and sized to overlay's scaled, unrotated height or width; every
     * piece, including any past index 3, is then rotated to overlay's angle about its centre.
     */
    public void layoutBorderPieces(Spr overlay) {
        float totalWidth = overlay.getWidth() * overlay.getScaleX();
        float totalHeight = overlay.getHeight() * overlay.getScaleY();
        float[] verts = overlay.getVertices();
        this.borderPieces[0].setBounds(0.0F, 0.0F, this.handleSize, totalHeight);
        this.borderPieces[0].setCenter((verts[0] + verts[5]) / 2.0F, (verts[6] + verts[1]) / 2.0F);
        this.borderPieces[1].setBounds(0.0F, 0.0F, totalWidth, this.handleSize);
        this.borderPieces[1].setCenter((verts[5] + verts[10]) / 2.0F, (verts[6] + verts[11]) / 2.0F);
        this.borderPieces[2].setBounds(0.0F, 0.0F, this.handleSize, totalHeight);
        this.borderPieces[2].setCenter((verts[10] + verts[15]) / 2.0F, (verts[11] + verts[16]) / 2.0F);
        this.borderPieces[3].setBounds(0.0F, 0.0F, totalWidth, this.handleSize);
        this.borderPieces[3].setCenter((verts[15] + verts[0]) / 2.0F, (verts[16] + verts[1]) / 2.0F);

        for (int i = 0; i < this.borderPieces.length; ++i) {
            this.borderPieces[i].setOriginCenter();
            this.borderPieces[i].setRotation(overlay.getRotation());
        }

    }

    /**
     * Centres corner i on vertex pair i of overlay, since each corner is 2 × handleRadius wide.
     */
    public void layoutGridPoints(Spr overlay) {
        float[] verts = overlay.getVertices();
        this.gridPoints[0].setPosition(verts[0] - this.handleRadius, verts[1] - this.handleRadius);
        this.gridPoints[1].setPosition(verts[5] - this.handleRadius, verts[6] - this.handleRadius);
        this.gridPoints[2].setPosition(verts[10] - this.handleRadius, verts[11] - this.handleRadius);
        this.gridPoints[3].setPosition(verts[15] - this.handleRadius, verts[16] - this.handleRadius);
    }

    public void refreshLayout(Spr overlay) {
        this.layoutGridPoints(overlay);
        this.layoutBorderPieces(overlay);
    }

    /**
     * Nulling the atlas makes a repeated dispose skip it.
     */
    @Override
    public void dispose() {
        if (this.atlas != null) {
            this.atlas.dispose();
        }

        this.atlas = null;
        super.dispose();
    }

    /**
     * Clears the slot's sprites and all handles before the parent's exit, and returns this rather
     * than the parent's result.
     */
    @Override
    public Disposable onExit() {
        this.slot.sprites.clear();
        this.handles.clear();
        super.onExit();
        return this;
    }
}
