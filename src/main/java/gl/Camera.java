/*
 * Holds a camera's orientation vectors, its projection, view and combined matrices, and its near
 * and far planes, and maps screen points back into world space. unproject reads the width and
 * height of a GraphicsContext and the inverse projection-view matrix held in invProjectionView. It
 * turns a screen pixel plus a depth into normalized device coordinates and then multiplies by that
 * matrix. Instance initializers run in textual order with the field initializers, which decides
 * the final values of near and viewportScale.
 */
package gl;

import androidx.lifecycle.c0_2;

import backend.GraphicsContext;

import com.badlogic.gdx.math.Matrix4;

import geometry.LineRay;

import vecmath.Vec3;
import vecmath.ViewFrustum;

public class Camera {

    public final Vec3 position = new Vec3();
    public final Vec3 direction = new Vec3(0, 0, -1);
    public final Vec3 up = new Vec3(0, 1, 0);
    public final Matrix4 projection = new Matrix4();
    public final Matrix4 view = new Matrix4();
    public final Matrix4 combined = new Matrix4();
    /**
     * unproject only reads this matrix and never computes it, so it must already hold the inverse
     * of the combined projection-view matrix.
     */
    public final Matrix4 invProjectionView = new Matrix4();
    public float near = 1;
    public float far = 100;
    public float offsetX = 0;
    public float offsetY = 0;
    public final ViewFrustum frustum = new ViewFrustum();

    public final Vec3 tmp = new Vec3();

    public void update(){
        throw null;
    }

    {
        new Vec3();
        new LineRay(new Vec3(), new Vec3());
        // Field initializers and instance blocks run top to bottom, so the declaration below runs
        // after this and assigns 1 again.
        viewportScale = 1f;
    }

    public float viewportScale = 1;

    {
        // Runs after the field initializer for near, so a new camera ends up with near at 0, not
        // 1.
        near = 0;
    }

    public final void unproject (Vec3 vec) {

        GraphicsContext viewport = c0_2.c;

        float invProjectionView[] = this.invProjectionView.b;
        float viewportWidth = viewport.width;
        float viewportHeight = viewport.height;
        float screenX = vec.x - 0;
        // Flips y because screen rows count down from the top while device coordinates count up;
        // with a 600-pixel-high viewport, y 150 becomes 450.
        float screenY = viewportHeight - vec.y - 0;
        // Maps pixels onto -1..1: on an 800x600 viewport, screen point (400, 150) gives x =
        // 2*400/800 - 1 = 0 and y = 2*450/600 - 1 = 0.5.
        vec.x = (2 * screenX / (float)viewportWidth) - 1;
        vec.y = (2 * screenY / (float)viewportHeight) - 1;
        // Depth 0 maps to -1, the near plane, and depth 1 maps to 1, the far plane.
        vec.z = 2 * vec.z - 1;

        // The array is read column-major, so indices 3, 7, 11 and 15 form the bottom row that
        // yields w; dividing by it undoes the perspective divide.
        float d = 1 / (invProjectionView[3] * vec.x + invProjectionView[7] * vec.y + invProjectionView[11] * vec.z + invProjectionView[15]);
        vec.set(
                d * (invProjectionView[0] * vec.x + invProjectionView[4] * vec.y + invProjectionView[8] * vec.z + invProjectionView[12]),
                d * (invProjectionView[1] * vec.x + invProjectionView[5] * vec.y + invProjectionView[9] * vec.z + invProjectionView[13]),
                d * (invProjectionView[2] * vec.x + invProjectionView[6] * vec.y + invProjectionView[10] * vec.z + invProjectionView[14])
        );
    }
}
