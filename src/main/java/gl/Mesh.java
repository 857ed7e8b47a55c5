/*
 * Owns one vertex store and one index store and draws them as triangles. The constructor picks
 * buffer-backed, static or array-backed stores from the value of Ordinals.of(1). It then records
 * the mesh in a shared map that holds one list of meshes for each AppHandle. render binds the
 * stores around the draw only while dirty is true. It then draws either indexed or plain vertices,
 * depending on whether the index store holds any indices. release takes the mesh out of the
 * current handle's list and releases both stores.
 */
package gl;

import android.opengl.GLES20;

import androidx.lifecycle.c0_2;
import androidx.recyclerview.widget.o_2;

import backend.AppHandle;

import common.GraphicsException;
import common.ObjectList;
import common.Releasable;

import enums.Ordinals;

import glutils.ArrayIndexStore;
import glutils.ArrayVertexStore;
import glutils.BufferIndexStore;
import glutils.BufferVertexStore;
import glutils.GlslProgram;
import glutils.IndexStore;
import glutils.MappedVertexStore;
import glutils.StaticIndexStore;
import glutils.StaticVertexStore;
import glutils.VertexStore;

import java.nio.ShortBuffer;
import java.util.HashMap;

import vecmath.Vec3;

public class Mesh implements Releasable {

    /**
     * Maps each AppHandle to an ObjectList of the meshes created while that handle was current.
     */
    public static final HashMap meshes = new HashMap();

    public final VertexStore vertices;
    public final IndexStore indices;
    public boolean dirty = true;
    public final boolean useShortIndices;

    public Mesh(int maxVertices, int maxIndices, AttributeSpec... attributes) {
        BucketList bucketList = new BucketList(attributes);
        new Vec3();
        switch (Ordinals.of(1)) {
            case 1:
                this.vertices = new BufferVertexStore(maxVertices, bucketList);
                this.indices = new BufferIndexStore(maxIndices);
                this.useShortIndices = false;
                break;
            case 2:
                this.vertices = new StaticVertexStore(maxVertices, bucketList);
                this.indices = new StaticIndexStore(maxIndices);
                this.useShortIndices = false;
                break;
            case 3:
                new MappedVertexStore(maxVertices, bucketList);
                throw null;
            default:
                this.vertices = new ArrayVertexStore(maxVertices, bucketList);
                this.indices = new ArrayIndexStore(maxIndices);
                // Only the array-backed stores set useShortIndices, which makes render draw
                // straight from the client-side index buffer.
                this.useShortIndices = true;
        }

        AppHandle key = c0_2.b;
        ObjectList meshArray = (ObjectList) meshes.get(key);

        if (meshArray == null) {
            meshArray = new ObjectList();
        }

        meshArray.add(this);
        // Putting the list back is needed when it was just created; for an existing list it stores
        // the same list again.
        meshes.put(key, meshArray);
    }

    public final void render(GlslProgram shader, int count) {
        boolean changed = this.dirty;
        // A count of zero returns before any binding, so nothing is bound or left bound.
        if (count == 0) {
            return;
        } else {

            // While dirty is true, render binds attributes and indices and unbinds them
            // afterwards; when it is false, the stores must already be bound.
            if (changed) {
                this.vertices.bind(shader);

                // Index stores are bound only when they hold indices; otherwise the draw falls
                // back to glDrawArrays.
                if (this.indices.count() > 0) {
                    this.indices.bind();
                }
            }

            if (this.useShortIndices) {
                if (this.indices.count()>0) {
                    ShortBuffer buffer = indices.buffer();
                    int oldPosition = buffer.position();
                    int oldLimit = buffer.limit();
                    // Position 0 and limit count make GL read exactly count indices; with count 6
                    // the limit is 6, and the old position and limit are restored afterwards.
                    buffer.position(0);
                    buffer.limit(0 + count);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, buffer);
                    buffer.position(oldPosition);
                    buffer.limit(oldLimit);
                } else {
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
                }
            } else if (this.indices.count() > 0) {
                // Checks count against the index capacity before GL reads the bound element
                // buffer; count 300 with capacity 256 throws instead of reading past its end.
                if (0 + count > this.indices.capacity() ) {

                    throw new GraphicsException(o_2.c("Mesh attempting to access memory outside of the index buffer (count: ",
                            count, ", offset: ", 0, ", max: ").append(this.indices.capacity()).append(")").toString());
                }

                // The last argument is a byte offset of 0 into the bound element buffer, not a
                // client-side pointer.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, 0);
            } else {
                // Without indices, count is a number of vertices read in order from vertex 0.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
            }

            if (changed) {
                this.vertices.unbind(shader);

                if (this.indices.count()>0) {
                    this.indices.unbind();
                }
            }
        }
    }

    @Override
    public final void release() {
        // The mesh is removed only if a list exists for the current handle, but both stores are
        // released either way.
        if (meshes.get(c0_2.b) != null) {
            ObjectList meshArray = ((ObjectList) meshes.get(c0_2.b));
            meshArray.remove(this);
        }

        this.vertices.release();
        this.indices.release();
    }
}
