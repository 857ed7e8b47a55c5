package pipeline;

import c2.m_2;

import app.filters.FilterEffect;

import frame.FrameInfo;

import java.util.HashMap;

public final class StereoFilter implements FilterEffect {

    public float texelWidth;
    public float offset;

    public FrameInfo input;

    @Override
    public String getName() {
        return "pipeline\\stereo";
    }

    @Override
    public void setContext(m_2 shader) {
        // setSource must run first. The result is one pixel's width in texture units, for example
        // 1/1080 ≈ 0.000926.
        texelWidth = 1.f / input.width;

        if(shader.F("u_TexelWidth"))
            shader.I("u_TexelWidth", texelWidth);
        if(shader.F("u_Offset"))
            shader.I("u_Offset", offset);
    }

    @Override
    public void setSource(final FrameInfo f) {
        input = f;
    }

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean res = false;
        if(params.containsKey("offset")){
            // The value must be a boxed Float.
            offset = (float) params.get("offset");
            res = true;
        }
        return res;
    }
}
