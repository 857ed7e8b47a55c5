/*
 * Gradient shader effect that blends two colors in one of three modes, with angle, ratio and fade
 * controls. setSource must supply the input rectangle before setContext, which reads its width and
 * height. applyParams converts incoming parameters into fields and clears the applied flag when
 * anything matched. setContext then uploads the uniforms once and skips later calls while nothing
 * changes.
 */
package pipeline;

import android.graphics.Color;
import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import app.filters.FilterEffect;

import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

public final class GradientFilter implements FilterEffect {

    public int color1 = Color.GREEN;
    public int color2 = Color.BLUE;
    public float ratio = 0.f;
    public float angle = (float) Math.PI / 2;
    public float aspectRatio = 1.0f;
    public int gradientType = 0;
    public float fade = 1.f;
    /**
     * Sent as the u_RightBottom vec2 in setContext.
     */
    public float[] rightBottom = new float[] {0.00434782f, 0.002444987f};

    /**
     * True after a successful upload; cleared by applyParams when any recognized key is present.
     */
    public boolean applied = false;

    public com.badlogic.gdx.graphics.Color color1Vector = new com.badlogic.gdx.graphics.Color(Color.red(color1) / 255f, Color.green(color1) / 255f, Color.blue(color1) / 255f, 1f);
    public com.badlogic.gdx.graphics.Color color2Vector = new com.badlogic.gdx.graphics.Color(Color.red(color2) / 255f, Color.green(color2) / 255f, Color.blue(color2) / 255f, 1f);

    /**
     * Must be set through setSource before setContext runs, because its width and height are read
     * there.
     */
    public Rectangle input;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setContext(final ShaderProgram shader) {
        // applied is set only inside the u_GradType branch, so every call after that one returns
        // immediately until applyParams changes a value.
        if (applied)
            return;

        // Recomputed from the input on every upload, so a value set through the aspect_ratio
        // parameter is overwritten here. For example, a 1920×1080 input gives about 1.78.
        aspectRatio = input.width / input.height;

        if(shader.hasUniform("u_Color"))
            shader.setUniformf("u_Color", color1Vector);
        if(shader.hasUniform("u_Color2"))
            shader.setUniformf("u_Color2", color2Vector);
        if(shader.hasUniform("u_Ratio"))
            shader.setUniformf("u_Ratio", ratio);
        // If the shader has no u_GradType, applied stays false and every later call uploads
        // everything again.
        if(shader.hasUniform("u_GradType")) {
            applied = true;
            shader.setUniformi("u_GradType", gradientType);
        }
        if(shader.hasUniform("u_Fade"))
            shader.setUniformf("u_Fade", fade);
        if(shader.hasUniform("u_AspectRatio"))
            shader.setUniformf("u_AspectRatio", this.aspectRatio);
        if(shader.hasUniform("u_Angle")) {
            if (gradientType == 0)
                shader.setUniformf("u_Angle", angle);
            else
                shader.setUniformf("u_Angle", angle);
        }
        if(shader.hasUniform("u_RightBottom")) {
            // two-component uniform, uploaded directly through GL
            shader.bind();
            int location = shader.getUniformLocation("u_RightBottom");
            Gdx.gl.glUniform2f(location, rightBottom[0], rightBottom[1]);
        }
    }

    @Override
    public void setSource(final Rectangle source) {
        input = source;
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean res = false;

        if(params.containsKey("color1")){
            color1 = (int) params.get("color1");
            color1Vector = new com.badlogic.gdx.graphics.Color(Color.red(color1) / 255f, Color.green(color1) / 255f, Color.blue(color1) / 255f, 1f);
            res = true;
        }
        if(params.containsKey("color2")){
            color2 = (int) params.get("color2");
            color2Vector = new com.badlogic.gdx.graphics.Color(Color.red(color2) / 255f, Color.green(color2) / 255f, Color.blue(color2) / 255f, 1f);
            res = true;
        }

        if(params.containsKey("aspect_ratio")){
            aspectRatio = (float) params.get("aspect_ratio");
            res = true;
        }

        if (params.containsKey("angle")) {
            angle = (float) params.get("angle");
            // Degrees to radians: 90 becomes 90 × 2π / 360 = π/2.
            angle = angle * 2 * (float) Math.PI / 360;
            res = true;
        }
        // Checked after angle, so when both keys are given the radian value wins.
        if (params.containsKey("angle_radian")) {
            angle = (float) params.get("angle_radian");
            res = true;
        }

        if (params.containsKey("fade")) {
            fade = (float) params.get("fade");
            // Stored inverted: an incoming 0.3 becomes 0.7.
            fade = 1.f - fade;
            res = true;
        }
        // Checked after fade, so canvasFade wins when both are present.
        if (params.containsKey("canvasFade")) {
            fade = (float) params.get("canvasFade");
            fade = 1.f - fade;
            res = true;
        }

        if (params.containsKey("ratio")) {
            ratio = (float) params.get("ratio");
            res = true;
        }

        if(params.containsKey("gradientType")){
            String gt;
            gt = (String) params.get("gradientType");
            // An unknown string leaves gradientType unchanged but still sets res, which clears
            // applied.
            if(gt.equals("linear"))
                gradientType = 0;
            if(gt.equals("radial"))
                gradientType = 1;
            if(gt.equals("mirror"))
                gradientType = 2;
            res = true;
        }

        // The key changes no field; it only sets res so the next setContext uploads again.
        if (params.containsKey("none")) {
            res = true;
        }

        if (params.containsKey("alpha1")) {
            float alpha = (float) params.get("alpha1");
            color1Vector.a = alpha;
            // The packed int gets the alpha scaled to 0–255 and truncated, so 0.5 gives (int)
            // 127.5 = 127, while the vector keeps 0.5 exactly.
            color1 = Color.argb((int)(alpha * 255), Color.red(color1), Color.green(color1), Color.blue(color1));
            res = true;
        }
        if (params.containsKey("alpha2")) {
            float alpha = (float) params.get("alpha2");
            color2Vector.a = alpha;
            color2 = Color.argb((int)(alpha * 255), Color.red(color2), Color.green(color2), Color.blue(color2));
            res = true;
        }

        // Clearing the flag makes the next setContext send the new values.
        if (res)
            applied = false;
        return res;
    }
}
