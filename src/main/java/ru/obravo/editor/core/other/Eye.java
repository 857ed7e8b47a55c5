package ru.obravo.editor.core.other;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * The canvas camera: an orthographic camera over the picture's bounds, with a rotation angle.
 * zoom is world units per screen pixel. _wScaleEdge and _hScaleEdge are the zooms at which the
 * picture's width and height just fill the viewport (below them the picture can be panned on that
 * axis); MAX_ZOOM is the zoom that shows the whole picture with the side padding around it, and
 * MIN_ZOOM the closest zoom. setParams aims the camera at a sector of the picture for a
 * rasterize pass.
 */
public class Eye extends OrthographicCamera {
    /** How many times closer than the whole picture the camera may get. */
    public static final float ZOOM_RANGE = 10f;
    public final Rectangle bounds;
    /** Padding, in screen pixels, kept between the fitted picture and the screen sides. */
    public final float sidePadding;
    public float _wScaleEdge = 1f, _hScaleEdge = 1f;
    public float MAX_ZOOM = 1f, MIN_ZOOM = 1f / ZOOM_RANGE;
    private float angle = 0f;
    private final Rectangle camSector = new Rectangle();

    public Eye(Rectangle bounds, float sidePadding) {
        this.bounds = bounds;
        this.sidePadding = sidePadding;
    }

    @Override
    public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
        this.angle = 0f;
        super.setToOrtho(yDown, viewportWidth, viewportHeight);
    }

    public float getAngle() {
        return angle;
    }

    /** Turns the camera to the given angle in degrees (around its view direction). */
    public void setAngle(float angle) {
        rotate(direction, angle - this.angle);
        this.angle = angle;
    }

    /** Recomputes the zoom limits from the picture's bounds and the viewport, then the matrices. */
    @Override
    public void update(boolean updateFrustum) {
        if (viewportWidth > 0 && viewportHeight > 0) {
            _wScaleEdge = bounds.width / viewportWidth;
            _hScaleEdge = bounds.height / viewportHeight;
            float w = Math.max(1f, viewportWidth - 2 * sidePadding);
            float h = Math.max(1f, viewportHeight - 2 * sidePadding);
            MAX_ZOOM = Math.max(bounds.width / w, bounds.height / h);
            MIN_ZOOM = MAX_ZOOM / ZOOM_RANGE;
        }
        super.update(updateFrustum);
    }

    /** Centres the camera on the picture at the zoom that shows all of it, unrotated. */
    public void fit() {
        update();
        setAngle(0);
        zoom = MAX_ZOOM;
        position.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 0);
        update();
    }

    /** Where the camera looks (x, y: the centre of the view) and the size of the world it shows. */
    public Rectangle getCamSector() {
        return camSector.set(position.x, position.y, viewportWidth * zoom, viewportHeight * zoom);
    }

    /**
     * Aims the camera at params.rect for a rasterize pass: the viewport (the frame buffer's pixels)
     * is the sector's size over its zoom (2 gives half the pixels), centred on the sector (or on
     * its origin when set), turned by its angle.
     */
    public void setParams(Params params) {
        Rectangle r = params.rect;
        // A y-down camera looks along +z (setToOrtho(true), or set up so by hand); turning it
        // about its view direction leaves that as it is.
        boolean yDown = direction.z > 0;
        up.set(0, yDown ? -1 : 1, 0);
        direction.set(0, 0, yDown ? 1 : -1);
        angle = 0f;
        viewportWidth = Math.max(1f, r.width / params.quality);
        viewportHeight = Math.max(1f, r.height / params.quality);
        zoom = params.quality;
        if (params.origin != null) position.set(params.origin.x, params.origin.y, 0);
        else position.set(r.x + r.width / 2, r.y + r.height / 2, 0);
        setAngle(params.angle);
        super.update(true);
    }

    /** What a rasterize pass shows: a sector of the world, its zoom (world units a pixel) and angle. */
    public static class Params {
        public Rectangle rect;
        public float quality = 1f;
        public float angle = 0f;
        /** The point the camera centres on; the sector's centre when null. */
        public Vector2 origin;

        public Params(Rectangle rect) {
            this.rect = rect;
        }

        public Params(Rectangle rect, float quality, float angle) {
            this.rect = rect;
            this.quality = quality;
            this.angle = angle;
        }
    }
}
