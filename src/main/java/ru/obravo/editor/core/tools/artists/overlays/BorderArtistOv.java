/*
 * Draws an editable frame over a target sprite. Square handle sprites sit centred on its corners,
 * thin bar sprites run along its edges, and a clickable filler sprite covers the rectangle between
 * handles 0 and 2. onFocus snaps the handles to the target's vertices, builds the filler from them
 * and then lays the bars. Dragging the filler re-wraps the handles and bars around it. Dragging a
 * corner handle carries its two neighbours along and rebuilds the filler and bars from the
 * handles. wrapRectangle places handles 0..3 at the min corner, (min x, max y), the max corner and
 * (max x, min y).
 */
package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.Artist;
import ru.obravo.editor.core.tools.artists.OverlayArtist;

public class BorderArtistOv extends OverlayArtist<Drawer> {
    /**
     * Its id 717 differs from the handle ids, which createPoints sets to array indices.
     */
    public Spr gluedSpr;

    /* ------------- Спрайты граней */
    protected Spr[] blines;

    /* ------------- Спрайты точек */
    protected Spr[] points;

    /**
     * Handles are positioned by their lower-left corner, so subtracting this half side centres a
     * handle on a point.
     */
    protected float halfPSize;

    protected float lineSizePattern = GlTalkyActivity.LINE_H / 1.5f;

    /**
     * Current bar thickness in world units, rescaled from lineSizePattern by onCamZoomUpdated.
     */
    protected float lineSize = lineSizePattern;

    public TextureAtlas uiAtlas;

    public BorderArtistOv(Artist attachedTo, Drawer p, float pointSize, int countLines, int countPoints, TextureAtlas atlas) {
        super(p, attachedTo);
        halfPSize = pointSize / 2;
        uiAtlas = atlas;
        points = new Spr[countPoints];
        blines = new Spr[countLines];
    }

    public BorderArtistOv(Artist attachedTo, float pointSize, int countLines, int countPoints, TextureAtlas atlas) {
        this(attachedTo, null, pointSize, countLines, countPoints, atlas);
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();
        int i = 0;
        //Создание граней
        while (i < blines.length) {
            // The array index is evaluated before ++i, so blines[0] gets border_mini1, blines[1]
            // gets border_mini0, and so on, alternating; the add below uses i - 1 for the same
            // slot.
            blines[i] = new Spr(uiAtlas.findRegion("border_mini" + (++i % 2)));
            ownerLayer.add(blines[i - 1]);
        }

        gluedSpr = new Spr(uiAtlas.findRegion("alpha"));
        gluedSpr.clickable = true;
        gluedSpr.id = 717;

        ownerLayer.add(gluedSpr);
        createPoints();
    }

    @Override
    public Disposable onDetachLayer() {
        // Removes every layer child and every zoom-compensated entity before detaching.
        ownerLayer.childs.clear();
        antiCamZoomEntities.clear();
        return super.onDetachLayer();
    }

    @Override
    public void dispose() {
        // The atlas is disposed here, so this overlay owns it; isDisposed reports true once it is
        // nulled.
        if (uiAtlas != null) uiAtlas.dispose();
        uiAtlas = null;
        super.dispose();
    }

    public boolean isDisposed() {
        return uiAtlas == null;
    }

    @Override
    public void onFocus(ICanvasDrawable currentTarget) {
        // Refocusing the current target does nothing.
        if (currentTarget == realTarget) return;
        super.onFocus(currentTarget);
        Spr spr = (Spr) currentTarget;
        wrapPoints(spr);
        // The order matters: the filler is sized from handles that wrapPoints has just placed, and
        // the zero move then re-wraps handles and bars around the filler.
        updGluedTargetFromPoints();
        wrapLines(spr);
        onMoving(gluedSpr, 0, 0, 0, 0, false);
    }

    protected void wrapPoints(Spr spr) {
        // The vertex array is read at a stride of five floats: x at 0, 5, 10 and 15, with y one
        // after each.
        float[] vertices = spr.getVertices();
        points[0].setPosition(vertices[0] - halfPSize, vertices[1] - halfPSize);
        points[1].setPosition(vertices[5] - halfPSize, vertices[6] - halfPSize);
        points[2].setPosition(vertices[10] - halfPSize, vertices[11] - halfPSize);
        points[3].setPosition(vertices[15] - halfPSize, vertices[16] - halfPSize);
    }

    protected void wrapLines(Spr spr) {
        float targetWidth = spr.getWidth() * spr.getScaleX();
        float targetHeight = spr.getHeight() * spr.getScaleY();
        float[] m = spr.getVertices();

        // Bars 0 and 2 are vertical, centred between vertices 0-1 and 2-3. Bars 1 and 3 are
        // horizontal, centred between vertices 1-2 and 0-3. Each is sized at the origin, then
        // moved by its centre.
        blines[0].setBounds(0, 0, lineSize, targetHeight);
        blines[0].setCenter((m[0] + m[5]) / 2, (m[6] + m[1]) / 2);

        blines[1].setBounds(0, 0, targetWidth, lineSize);
        blines[1].setCenter((m[5] + m[10]) / 2, (m[6] + m[11]) / 2);

        blines[2].setBounds(0, 0, lineSize, targetHeight);
        blines[2].setCenter((m[10] + m[15]) / 2, (m[11] + m[16]) / 2);

        blines[3].setBounds(0, 0, targetWidth, lineSize);
        blines[3].setCenter((m[0] + m[15]) / 2, (m[16] + m[1]) / 2);

        // Every bar, including any beyond the first four, turns about its own centre to the
        // target's angle.
        for (int i = 0; i < blines.length; i++) {
            blines[i].setOriginCenter();
            blines[i].setRotation(spr.getRotation());
        }
    }

    protected void updGluedTargetFromPoints() {
        // Example: halfPSize 10, handle 0 at (90, 190) and handle 2 at (290, 340) give a filler at
        // (100, 200) sized 200 by 150.
        gluedSpr.setBounds(points[0].getX() + halfPSize,
                points[0].getY() + halfPSize,
                points[2].getX() - points[0].getX(),
                points[2].getY() - points[0].getY());
    }

    protected void wrapTarget(Spr spr) {
        wrapPoints(spr);
        wrapLines(spr);
    }

    /**
     * Offsets each handle by halfPSize so that its centre lands on a rectangle corner.
     */
    protected void wrapRectangle(Rectangle r) {
        float xoffset = r.x - halfPSize;
        float yoffset = r.y - halfPSize;
        points[0].setPosition(xoffset, yoffset);
        points[1].setPosition(xoffset, r.getHeight() + yoffset);
        points[2].setPosition(r.getWidth() + xoffset, r.getHeight() + yoffset);
        points[3].setPosition(xoffset + r.getWidth(), yoffset);
    }

    @Override
    public boolean onMoving(ICanvasDrawable target, float offsetX, float offsetY, float x, float y, boolean end) {
        super.onMoving(target, offsetX, offsetY, x, y, end);

        // Dragging the filler moves the whole frame; any other target is handled as a handle drag.
        if (target == gluedSpr) {
            wrapTarget(gluedSpr);
        } else onControlsMoving(target, offsetX, offsetY);
        return true;
    }

    protected void onControlsMoving(ICanvasDrawable target, float x, float y) {
        // Only the neighbours are shifted here. The neighbour sharing x takes the x offset and the
        // one sharing y takes the y offset; e.g. moving handle 0 by (5, 8) shifts handle 1 by (5,
        // 0) and handle 3 by (0, 8).
        if (target == points[0]) {
            points[1].translate(x, 0);
            points[3].translate(0, y);
        } else if (target == points[1]) {
            points[0].translate(x, 0);
            points[2].translate(0, y);
        } else if (target == points[2]) {
            points[1].translate(0, y);
            points[3].translate(x, 0);
        } else if (target == points[3]) {
            points[2].translate(x, 0);
            points[0].translate(0, y);
        }
        // This runs for any target, even one that matched no handle.
        updGluedTargetFromPoints();
        wrapLines(gluedSpr);
    }

    protected void createPoints() {
        Rectangle realRect = new Rectangle(0, 0, halfPSize * 2, halfPSize * 2);
        for (int i = 0; i < points.length; i++) {
            points[i] = new Spr(uiAtlas.findRegion("grid_point"));
            points[i].clickable = true;
            // The id equals the array index, which targetIsPoint relies on.
            points[i].id = i;
            points[i].setBounds(0, 0, realRect.getWidth(), realRect.getHeight());
            points[i].setOriginCenter();
            // Registered for zoom compensation and cleared again in onDetachLayer.
            antiCamZoomEntities.add(points[i]);
            ownerLayer.add(points[i]);
        }
    }

    @Override
    protected void onCamZoomUpdated() {
        super.onCamZoomUpdated();
        // Example: at zoom 2 the bars become twice LINE_H / 1.5 in world units; the new size
        // applies on the next wrapLines.
        lineSize = lineSizePattern * ownerLayer.canvas.cam.zoom;
    }

    protected boolean targetIsPoint(Spr s) {
        return s.id >= 0 && s.id < points.length;
    }
}
