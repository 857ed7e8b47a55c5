/*
 * Warps the layer image by moving the vertices of a 64×64-cell MeshyMesh laid over the layer
 * texture. onPostAttach builds the mesh from the target's texture, adds it as a child, records the
 * texture size and makes the layer touchable. MODE actions pick the mode code: 101 lets onMoving
 * drag vertices with a Gaussian falloff, 103 lets onTransforming push or pull them radially with a
 * cosine falloff, and 201 allows neither. Both edits skip the row-end vertices, clamp positions to
 * the texture bounds and write the array back to the mesh.
 */
package ru.obravo.editor.core.tools.artists;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.MeshyMesh;
import com.badlogic.gdx.utils.Disposable;
import com.miderel.base.L;
import com.miderel.base.arrays.CircularTreeBuffer;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.MultyCanvas;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.SLBox;

public class PlastyArtist extends BgArtist<Drawer, OverlayArtist> {
    private final int CELLS = 64;

    protected MeshyMesh mesh;
    private float oldZoom;
    private float height, width;

    /**
     * 5 floats per vertex and 65 vertices per row for 64 cells gives 325 floats. FIRST_INNER_INDEX
     * is 330: row 1, vertex 1, which skips the first row and the first vertex of the next.
     */
    final private int ROW_STRIDE = 5 * CELLS + 5;
    final private int FIRST_INNER_INDEX = ROW_STRIDE + 5;
    private int lastIndex;
    private float drawIntensity = 1f;
    private float radiusIntensity = 1f;
    private int mode = 201;

    /**
     * Vertex snapshots with capacity 10, filled and read by PlastyArtistCC.
     */
    protected CircularTreeBuffer<float[]> history = new CircularTreeBuffer<>(10);

    public PlastyArtist(SLBox box) {
        super(box);
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();

        MBTexture mBitmap = (MBTexture) ownerLayer._layerTarget.getTexture();
        mBitmap.registerOwner();
        mesh = new MeshyMesh(mBitmap, CELLS, CELLS, false);
        mesh.clickable = false;
        ownerLayer.childs.add(mesh);
        // lastIndex mirrors FIRST_INNER_INDEX from the end of the array, so the edit loops stop
        // the same distance before the end.
        lastIndex = mesh.getVertices().length - FIRST_INNER_INDEX;

        height = ownerLayer._layerTarget.getHeight();
        width = ownerLayer._layerTarget.getWidth();

        // make allways clickable own texture
        ownerLayer._touchable = true;
        // The target is made touchable and handed to the touch controller so that drags reach this
        // artist.
        ownerLayer._layerTarget.setState(true, true);
        ((MultyCanvas) ownerLayer.canvas).touchController.setTarget(ownerLayer, ownerLayer._layerTarget);
    }

    @Override
    public Disposable onDetachLayer() {
        // The mesh is removed first; then the first child's state is reset and the layer stops
        // being touchable.
        ownerLayer.childs.remove(mesh);
        // allways clickable for own root texture group
        ownerLayer.childs.get(0).setState(true, false);
        ownerLayer._touchable = false;

        return super.onDetachLayer();
    }

    @Override
    public void dispose() {
        if (mesh != null) mesh.dispose();
        mesh = null;

        super.dispose();
    }

    @Override
    protected void connect() {
        super.connect();
        disposables.add(GlTalkyActivity.actions.filter(actions -> actions.a == Actions.Type.MODE && true).subscribe(this::onAction));

    }

    @Override
    public void onUpdateStateGl(int action, float sliderPercent, int extended) {
        if (action == Actions.Type.MODE.ordinal()) {
            // Code 201 makes the layer untouchable; any other code makes it touchable.
            ownerLayer._touchable = extended != 201;
            if (extended == 101) {
                // For 101, a slider of 0 gives intensity 0.3 with radius factor 1; any other
                // slider value gives 0.2 and 0.3.
                drawIntensity = sliderPercent == 0f ? 0.3f : 0.2f;
                radiusIntensity = sliderPercent == 0f ? 1f : 0.3f;
            }

            mode = extended;
        }
    }

    final private float RADIUS = 1f;
    private float radiusSample = 1f;

    @Override
    public boolean onMoving(ICanvasDrawable tool, float dx, float dy, float x, float y, boolean startAccecpt) {
        // Outside mode 101, startAccecpt is returned unchanged. The first event with startAccecpt
        // set returns false without editing the mesh.
        if (mode != 101) return startAccecpt;
        if (startAccecpt) return false;

        radiusSample = RADIUS * ownerLayer.canvas.cam.zoom * radiusIntensity;

        float[] mVertices = mesh.getVertices();
        // xyuvcxyuvcxyuvc ... * CELLS (texture 1 block 5 floats)


        L.i("zoom " + ownerLayer.canvas.cam.zoom + "\t" + radiusSample);

        // sqrt holds the squared distance, and the weight is drawIntensity·exp(−d²/sqrtMax).
        // Example: with zoom 1, radiusIntensity 1 and drawIntensity 0.3, a vertex 100 units away
        // has d²=10000 and weight 0.3·e^-1≈0.11, so it moves about 11% of the drag delta.
        float sqrtMax = 10000f * radiusSample;
        for (int j = FIRST_INNER_INDEX; j < lastIndex; j += 5) {
            if (isTopBottomEdgeVertex(j)) continue;
            float sqrt = (x - mVertices[j]) * (x - mVertices[j]) + (y - mVertices[j + 1]) * (y - mVertices[j + 1]);
            float exp = (float) (drawIntensity * Math.exp(-sqrt / sqrtMax));

            mVertices[j] += dx * exp;
            mVertices[j + 1] += dy * exp;

            // keep vertices inside the texture bounds
            mVertices[j] = clamp2XEdge(mVertices[j]);
            mVertices[j + 1] = clamp2YEdge(mVertices[j + 1]);
        }

        mesh.setVertices(mVertices);
        return true;
    }

    // vertices at the start or end of a row
    private boolean isTopBottomEdgeVertex(int j) {
        // j%325==0 is the first vertex of a row and (j+5)%325==0 is the last. Example: j=645 is
        // the last vertex of row 1, because 650%325==0.
        return j % ROW_STRIDE == 0 || (j + 5) % ROW_STRIDE == 0;
    }

    private float clamp2XEdge(float x) {
        return x < 0 ? 0 : x > width ? width : x;
    }

    private float clamp2YEdge(float y) {
        return y < 0 ? 0 : y > height ? height : y;
    }

    @Override
    public boolean onTransforming(float px, float py, float rx, float ry, float radiusDisp) {
        if (mode != 103) return false;
        // A zero displacement consumes the event without touching the mesh.
        if (radiusDisp == 0) return true;
        float radius = RADIUS * ownerLayer.canvas.cam.zoom;
        radiusSample = radius;
        float[] mVertices = mesh.getVertices();
        // Unlike onMoving, this uses the true distance and ignores radiusIntensity: vertices
        // beyond 256·zoom are skipped. The factor (cos(π·d/sqrtMax)+1)·radiusDisp/2 equals
        // radiusDisp at the centre, radiusDisp/2 at d=128 for zoom 1, and 0 at the edge. Each
        // vertex moves along its offset from (px,py), so a positive radiusDisp pushes vertices
        // outward and a negative one pulls them in.
        float sqrtMax = radiusSample * 256f;
        float halfDisp = radiusDisp * 0.5f;
        for (int j = FIRST_INNER_INDEX; j < lastIndex; j += 5) {
            if (isTopBottomEdgeVertex(j)) continue;
            float x = mVertices[j] - px;
            float xx = x * x;
            float y = mVertices[j + 1] - py;
            float yy = y * y;
            float sqrt = (float) Math.sqrt(xx + yy);
            if (sqrt > sqrtMax) continue;

            float factor = ((float) Math.cos((sqrt / sqrtMax) * Math.PI) + 1) * halfDisp;

            mVertices[j] += x * factor;
            mVertices[j + 1] += y * factor;

            mVertices[j] = clamp2XEdge(mVertices[j]);
            mVertices[j + 1] = clamp2YEdge(mVertices[j + 1]);
        }

        mesh.setVertices(mVertices);
        return true;
    }

}
