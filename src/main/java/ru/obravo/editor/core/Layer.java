/*
 * One drawing layer of the canvas: an ordered list of drawables, an optional artist that edits it,
 * and the Drawer that prepares the batch before the children are drawn. The active drawer is the
 * artist's drawer when it supplies one, otherwise the default drawer from construction. The focus
 * target follows the last child added or the one passed to onFocus, and the artist is told when
 * focus changes.
 */
package ru.obravo.editor.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.ArtistInternal;

public class Layer implements Disposable {
    public final int id;
    public boolean _visible = true;
    public boolean _touchable = false;
    public ArrayList<ICanvasDrawable> childs = new ArrayList<>(5);
    public ArtistInternal _artist = null;
    public ICanvasDrawable _layerTarget = null;
    public Drawer _defaultDrawer;
    public Canvas canvas;
    protected Drawer drawer_ptr;

    Layer(Drawer d, Canvas canvas, int id) {
        this.id = id;
        this.canvas = canvas;
        _defaultDrawer = d;
        drawer_ptr = d;
        // Registers as an owner of the shared drawer; dispose later calls dispose on it.
        _defaultDrawer.registerOwner();
    }

    /**
     * An empty layer counts as hidden, so drawLayers skips it and touches miss it.
     */
    public boolean isVisible() {
        return _visible && childs.size() > 0;
    }

    public boolean isTouchable() {
        return _touchable && isVisible() && _artist != null;
    }

    /**
     * The old artist's onDetachLayer result is disposed. onPostAttach runs only after the active
     * drawer has been chosen, falling back to the default one when the artist returns null.
     */
    public void setArtist(ArtistInternal artist) {
        if (_artist != null)
            _artist.onDetachLayer().dispose();
        _artist = artist;
        if (artist != null) {
            drawer_ptr = artist.onAttachLayer(this);
            if (drawer_ptr == null)
                drawer_ptr = _defaultDrawer;
            artist.onPostAttach();
        } else drawer_ptr = _defaultDrawer;
    }

    public void setDrawerManually(Drawer drawer) {
        drawer_ptr = (drawer == null) ? _defaultDrawer : drawer;
    }

    /**
     * If the active drawer's prepareDraw returns false, the default drawer prepares the batch
     * instead and no target properties are pushed. Hidden children are skipped.
     */
    public boolean draw(SpriteBatch batch) {
        if (_artist != null) _artist.onDrawBegins(batch);
        if (drawer_ptr.prepareDraw(batch)) {
            if (_layerTarget != null) drawer_ptr.updTargetProperties(_layerTarget);
        } else _defaultDrawer.prepareDraw(batch);
        for (ICanvasDrawable canvasDrawable : childs) {
            if (canvasDrawable.isVisible())
                canvasDrawable.draw(batch);
        }
        if (_artist != null) _artist.onDrawEnds(batch);
        return true;
    }

    /**
     * Makes the new child the target without notifying the artist.
     */
    public void add(ICanvasDrawable obj) {
        childs.add(obj);
        _layerTarget = obj;
    }

    /**
     * Drops focus first if obj is the target, and disposes obj even if it was not in the list.
     */
    public void remove(ICanvasDrawable obj) {
        if (_layerTarget == obj)
            onLostFocus();
        childs.remove(obj);
        obj.dispose();
    }

    /**
     * Walks from the last child to the first so the top-most drawn child wins: of two overlapping
     * hits at index 0 and 1, index 1 is returned.
     */
    public ICanvasDrawable handleTouch(float x, float y) {
        if (!isTouchable()) return null;
        ICanvasDrawable subject;
        for (int i = childs.size() - 1; i > -1; i--) {
            subject = childs.get(i);
            if (subject.isVisible() && subject.isClickable())
                if (subject.getBoundingRectangle().contains(x, y))
                    return subject;
        }
        return null;
    }

    public void onFocus(ICanvasDrawable obj) {
        if (obj == null) {
            onLostFocus();
            return;
        }
        _layerTarget = obj;
        if (_artist != null) _artist.onFocus(_layerTarget);
    }

    public void onLostFocus() {
        _layerTarget = null;
        if (_artist != null) _artist.onFocusLost();
    }

    /**
     * Detaches the artist, disposes every child and restores the default flags: untouchable and
     * visible.
     */
    public void reset() {
        setArtist(null);
        _layerTarget = null;
        for (int i = 0; i < childs.size(); i++) childs.get(i).dispose();
        childs.clear();
        _touchable = false;
        _visible = true;
    }

    @Override
    public void dispose() {
        reset();
        _defaultDrawer.dispose();
        if (_artist != null) _artist.dispose();
    }
}
