package pipeline;

import android.graphics.Color;
import android.opengl.GLES20;

import gl.a_2;

import c2.m_2;

import app.filters.FilterEffect;

import frame.FrameInfo;

import java.util.HashMap;

public final class GradientFilter implements FilterEffect {

    public int color1 = Color.GREEN;
    public int color2 = Color.BLUE;
    public float ratio = 0.f;
    public float angle = (float) Math.PI / 2;
    public float aspectRatio = 1.0f;
    public int gradientType = 0;
    public float fade = 1.f;
    public float[] rightBottom = new float[] {0.00434782f, 0.002444987f};

    public boolean applied = false;

    public a_2 color1Vector;
    public a_2 color2Vector;

    public FrameInfo input;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setContext(final m_2 shader) {
        // applied is set only inside the u_GradType branch, so every call after that one returns
        // immediately.
        if (applied)
            return;

        aspectRatio = input.width / input.height;

        if(shader.F("u_Color"))
            shader.J("u_Color", color1Vector);
        if(shader.F("u_Color2"))
            shader.J("u_Color2", color2Vector);
        if(shader.F("u_Ratio"))
            shader.I("u_Ratio", ratio);
        if(shader.F("u_GradType")) {
            applied = true;
            shader.K(gradientType, "u_GradType");
        }
        if(shader.F("u_Fade"))
            shader.I("u_Fade", fade);
        if(shader.F("u_AspectRatio"))
            shader.I("u_AspectRatio", this.aspectRatio);
        if(shader.F("u_Angle")) {
            if (gradientType == 0)
                shader.I("u_Angle", angle);
            else
                shader.I("u_Angle", angle);
        }
        if(shader.F("u_RightBottom")) {
            // two-component uniform, uploaded directly through GLES20
            shader.t();
            int location = shader.x("u_RightBottom");
            GLES20.glUniform2f(location, rightBottom[0], rightBottom[1]);
        }
    }

    @Override
    public void setSource(final FrameInfo source) {
        input = source;
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean res = false;

        if(params.containsKey("color1")){
            color1 = (int) params.get("color1");
            color1Vector = new a_2(Color.red(color1) / 255f, Color.green(color1) / 255f, Color.blue(color1) / 255f, 1f);
            res = true;
        }
        if(params.containsKey("color2")){
            color2 = (int) params.get("color2");
            color2Vector = new a_2(Color.red(color2) / 255f, Color.green(color2) / 255f, Color.blue(color2) / 255f, 1f);
            res = true;
        }

        if(params.containsKey("aspect_ratio")){
            aspectRatio = (float) params.get("aspect_ratio");
            res = true;
        }

        if (params.containsKey("angle")) {
            angle = (float) params.get("angle");
            // Converts degrees to radians, so 90 becomes about 1.5708.
            angle = angle * 2 * (float) Math.PI / 360;
            res = true;
        }
        // This is checked after "angle", so it wins when both keys arrive together.
        if (params.containsKey("angle_radian")) {
            angle = (float) params.get("angle_radian");
            res = true;
        }

        if (params.containsKey("fade")) {
            fade = (float) params.get("fade");
            // The value is stored inverted: an incoming 0.25 becomes 0.75.
            fade = 1.f - fade;
            res = true;
        }
        // When both keys are present, this overrides "fade".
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
            // Unrecognised names leave gradientType unchanged but still make the call return true.
            if(gt.equals("linear"))
                gradientType = 0;
            if(gt.equals("radial"))
                gradientType = 1;
            if(gt.equals("mirror"))
                gradientType = 2;
            res = true;
        }

        // This key carries no value and only makes the call report a change.
        if (params.containsKey("none")) {
            res = true;
        }

        if (params.containsKey("alpha1")) {
            float alpha = (float) params.get("alpha1");
            // This edits the existing vector in place. color1 is handled earlier in this method,
            // so a call carrying both keys builds the vector first.
            color1Vector.d = alpha;
            // The cast truncates, so an alpha of 0.5 gives 127.
            color1 = Color.argb((int)(alpha * 255), Color.red(color1), Color.green(color1), Color.blue(color1));
            res = true;
        }
        if (params.containsKey("alpha2")) {
            float alpha = (float) params.get("alpha2");
            color2Vector.d = alpha;
            color2 = Color.argb((int)(alpha * 255), Color.red(color2), Color.green(color2), Color.blue(color2));
            res = true;
        }

        return res;
    }
}
