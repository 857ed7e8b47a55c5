/*
 * Warps a picture by moving the vertices of a 64 by 64 mesh built over it. onStart builds the mesh
 * from the slot's last sprite and records that sprite's size as clamp bounds. onAction picks the
 * mode, and pinchMarker and dragMarker then edit the vertex array in place, clamp each moved
 * vertex to 0..maxX and 0..maxY, and upload the array again. onExit takes the mesh out of the
 * slot's sprites, and dispose releases it.
 */
package app.macros;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.MeshyMesh;

import analytics.Analytics;
import app.render.ShaderProgram;
import com.miderel.base.arrays.CircularTreeBuffer;
import notifier.ChangeNotifier;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.Node;

/**
 * Moves mesh vertices under touch (old PlastyArtist: the picture on a 64 x 64 mesh). Mode 103 uses
 * pinches, 101 uses drags, and 201 makes the picture untouchable (slot.dirty false).
 */
public class BrushScene extends PaintArtist<ShaderProgram, Overlay> {
    /**
     * Built in onStart and set back to null by dispose.
     */
    public MeshyMesh mesh;
    /**
     * Multiplies each vertex's drag displacement; only onAction with options 101 changes it.
     */
    public float strength = 1f;
    /**
     * Multiplies the drag radius; a smaller value narrows the area a drag reaches.
     */
    public float softness = 1f;

    public BrushScene(Node parent) {
        super(parent);
    }

    /**
     * Sprite height and width taken in onStart; vertices are never moved past them.
     */
    public float maxY, maxX;
    public int mode = 201;
    /**
     * Loops stop here, 330 values before the end of the vertex array.
     */
    public int endIndex;

    public float radius = 1f;
    /**
     * Created with capacity 10; none of this class's methods add to it, and subclasses such as
     * UndoBrushScene fill it.
     */
    public CircularTreeBuffer<float[]> history = new CircularTreeBuffer<>(10);
    @Override
    public void onAction(float value, int action, int options) {
        switch (action){
            case 7:{
                // Options 201 clears dirty, and every other option sets it.
                slot.dirty = options != 201;
                if (options == 101) {
                    // Value 0 gives strength .3 and softness 1; any other value gives .2 and .3, a
                    // weaker and narrower drag.
                    strength = value==0 ? .3f : .2f;
                    softness = value==0 ? 1f : .3f;
                }
                mode = options;
                break;
            }
        }
    }

    @Override
    public final boolean pinchMarker(float x, float y, float lastX, float lastY, float action) {
        if(mode != 103) return false;
        // A zero scale change counts as handled but moves nothing.
        if(action == 0f) return true;

        radius = slot.canvas.uiCamera.zoom * 1f;
        Analytics.trace("radius "+radius);
        final float[] tr = mesh.getVertices();
        // The reach grows with camera zoom; for example, zoom 2 gives radius 2 and a reach of 512.
        float px = radius * 256;
        // Half the pinch amount is the largest share of its offset a vertex can move.
        float half = .5f * action;

        // Vertices are 5 floats apart with x at k and y at k+1; starting at 330 and stopping 330
        // before the end leaves out the first and last rows.
        for (int k = 330; k < endIndex; k += 5) {
            // every 325th value starts or ends a row, those vertices stay fixed
            boolean skip = k%325==0 || (k+5)%325==0;
            if(skip) continue;

            // Offset from the last touch point to the vertex; moving along it pushes the vertex
            // away when action is positive and pulls it in when action is negative.
            float dx = tr[k  ] - lastX;
            float dy = tr[k+1] - lastY;

            float dist = (float) Math.sqrt(dy * dy + dx * dx);
            // Vertices beyond the reach keep their place.
            if (dist > px) continue;

            // The cosine runs from 1 at the centre to -1 at the edge, so the next line scales the
            // move from action down to 0. For example, action .1 at half the reach gives cos 0,
            // delta .05, and a move of 5% of the offset.
            float delta = (float) Math.cos( dist / px * Math.PI);
            delta = (delta + 1f) * half;
            tr[k  ] += dx * delta;
            tr[k+1] += dy * delta;

            // The clamp keeps every moved vertex inside the picture.
            tr[k  ] = tr[k  ]<0 ? 0 : (tr[k  ]>maxX? maxX : tr[k  ]);
            tr[k+1] = tr[k+1]<0 ? 0 : (tr[k+1]>maxY? maxY : tr[k+1]);
        }

        // The edited array goes back to the mesh so the change draws.
        mesh.setVertices(tr);

        return true;
    }

    @Override
    public final boolean dragMarker(ICanvasDrawable p, float dX, float dY, float x, float y, boolean strokeStarted) {
        // Outside mode 101, strokeStarted is returned unchanged.
        if(mode != 101) return strokeStarted;
        // The first call of a stroke only reports false and moves nothing.
        if(strokeStarted) return false;
        radius = slot.canvas.uiCamera.zoom * 1f * softness;
        final float[] tr = mesh.getVertices();
        Analytics.trace("zoom "+slot.canvas.uiCamera.zoom+"\t"+radius);
        // Width of the gaussian; for example, zoom 1 and softness .3 give 3000, so a vertex at
        // squared distance 3000 moves by about .37 times strength times the drag.
        float strength_i = radius * 10000f;
        for (int k = 330; k < endIndex; k+=5) {
            boolean skipVertex = k%325==0 || (k+5)%325==0;
            if(skipVertex) continue;
            float dist = (y - tr[k+1]) * (y - tr[k+1]) + (x - tr[k])*(x - tr[k]);

            // gaussian falloff around the touch point
            float delta = (float) (Math.exp(-dist/strength_i) * strength);

            // Every vertex takes the same drag direction, scaled by its falloff.
            tr[k] += dX * delta;
            tr[k+1] += dY * delta;

            tr[k  ] = tr[k  ]<0 ? 0 : (tr[k  ]>maxX? maxX : tr[k  ]);
            tr[k+1] = tr[k+1]<0 ? 0 : (tr[k+1]>maxY? maxY : tr[k+1]);
      }
        mesh.setVertices(tr);
        return true;
    }

    @Override
    public void buildPipeline() {
        // The parent pipeline is built before the mode subscription is added to disposables.
        super.buildPipeline();

        // The mode buttons (8).
        disposables.add(ChangeNotifier.events.ofType(EditorEvent.class).filter(event -> event.type == 8)
                .subscribe(this::onEvent));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The last sprite's texture must be an MBTexture or the cast throws.
        MBTexture texture = (MBTexture) slot.lastSprite.getTexture();
        // The mesh takes a share of the picture before it is built from it.
        texture.registerOwner();
        // The mesh is not clickable and joins the slot's sprites, so it draws with the layer.
        mesh = new MeshyMesh(texture, 64, 64, false);
        mesh.clickable = false;
        slot.sprites.add(mesh);

        // Must be set after the mesh exists, because both marker loops read it.
        endIndex = mesh.getVertices().length-330;

        maxY = slot.lastSprite.getHeight();
        maxX = slot.lastSprite.getWidth();

        // The picture is always touchable while the tool is on.
        slot.dirty = true;
        // Changes the last sprite's state flags while the tool is on; onExit resets them on the
        // first sprite.
        slot.lastSprite.setState(true, true);

        ((app.map.gesture.PanZoomController) slot.canvas).touchState.setTarget(slot, slot.lastSprite);
    }

    @Override
    public final com.badlogic.gdx.utils.Disposable onExit() {
        // With no slot, only the parent exit runs.
        if (slot != null) {
            slot.sprites.remove(mesh);
            slot.sprites.get(0).setState(true, false);
            slot.dirty = false;
        }
        super.onExit();
        return this;
    }


    @Override
    public final void dispose() {
        // mesh is null afterwards, so a second dispose skips the release.
        if(mesh!=null) mesh.dispose();
        mesh = null;
        super.dispose();
    }
}
