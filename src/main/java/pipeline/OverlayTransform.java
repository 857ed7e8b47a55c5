/*
 * Overlay placement effect that turns position, scale and relative-area parameters into a single
 * four-channel u_Distortion uniform. applyParams may first parse an affine transform string to set
 * the scale and angle. It then combines offsets with the overlay's size measured as a fraction of
 * the input frame, so setSource must come before applyParams. setContext only uploads the packed
 * value.
 */
package pipeline;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import app.filters.FilterEffect;

import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class OverlayTransform implements FilterEffect {

    public float offsetY = 0;
    public float offsetX = 0;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float relArea = 0.00061f;
    public float angle;

    /**
     * Channels hold offsetX, offsetY, relative width and relative height, not a color.
     */
    public Color distortion = new Color();

    public Rectangle input;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setContext(final ShaderProgram shader) {

        if (shader.hasUniform("u_Distortion"))
            shader.setUniformf("u_Distortion", distortion);
    }

    @Override
    public void setSource(final Rectangle f) {
        input = f;
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        // Parsed before the size is computed, so the scale it sets is used below in the same call.
        if(params.containsKey("internalTransform")){
            String transform = (String) params.get("internalTransform");
            try {
                parseTransform(transform);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(params.containsKey("x")){
            offsetX = (float) params.get("x");
        }
        if(params.containsKey("y")){
            offsetY = (float) params.get("y");
        }
        if(params.containsKey("relArea")){
            relArea = (float) params.get("relArea");
        }

        // Without text dimensions, the width and height factors default to 1.
        int ow = 1;
        if(params.containsKey("OV_TEXT_WIDTH")){
            ow = (int) params.get("OV_TEXT_WIDTH");
        }
        int oh = 1;
        if(params.containsKey("OV_TEXT_HEIGHT")){
            oh = (int) params.get("OV_TEXT_HEIGHT");
        }

        PointF ows = new PointF(); // quad size relative to the frame
        // The base side is relArea × the geometric mean of the frame sides. For a 1000×1000 input
        // with relArea 0.00061, scale 1 and ow 200, the width is 0.00061 × 1000 × 200 / 1000 =
        // 0.122.
        ows.set(scaleX * (relArea * (float) Math.sqrt(input.width * input.height)) * ow / (float) input.width,
                scaleY * (relArea * (float) Math.sqrt(input.width * input.height)) * oh / (float) input.height);

        distortion = new Color(offsetX, offsetY, ows.x, ows.y);

        // Always returns false, whichever keys were applied.
        return false;
    }

    public void parseTransform(final String transform) throws JSONException {
        final JSONObject t = new JSONObject(transform);
        final double a = t.getDouble("a");
        final double c = t.getDouble("c");
        // Uniform scale is the length of the (a, c) column, so a = 0.6 and c = 0.8 give 1.
        scaleX = scaleY = (float) Math.sqrt(a * a + c * c);
        // The angle comes back in degrees, signed by c. With a = 0 and c = 1, acos(0) = 90 and the
        // sign is positive, giving 90.
        float q = (float)(Math.acos(a / scaleX) * 180 / Math.PI);
        float signum = (float) Math.signum(c);
        angle = q * signum;
        // When a and c are both 0, the scale is 0 and a / scale is NaN, so the angle falls back to
        // 0.
        if(Float.isNaN(angle) || Float.isInfinite(angle))
            angle = 0;
    }



}
