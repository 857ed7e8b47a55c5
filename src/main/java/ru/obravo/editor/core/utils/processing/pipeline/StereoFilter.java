/*
 * Passes a horizontal offset and the width of one texel to a stereo shader. applyParams stores the
 * offset, and setSource stores the area. setContext, which needs the area to be set, derives the
 * texel width and uploads both values when the program declares them.
 */
package ru.obravo.editor.core.utils.processing.pipeline;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

import app.filters.FilterEffect;

public class StereoFilter implements FilterEffect {
    public static final String OFFSET = "offset";

    public StereoFilter () {

    }

    protected Rectangle areaBounds;

    /**
     * Stays 0 until an OFFSET param arrives, and is sent unscaled.
     */
    private float mOffset;
    private float mTexelWidth;

    @Override
    public boolean applyParams(HashMap<String, Object> params) {
        boolean applied = false;
        if (params.containsKey(OFFSET)) {
            // The value must be a boxed Float, because other boxed types throw ClassCastException
            // on this cast.
            mOffset = (float)params.get(OFFSET);
            applied = true;
        }
        return applied;
    }

    @Override
    public void setContext(ShaderProgram currentShaderProgram) {
        // Recomputed on every call from the current area width, so setSource must come first. For
        // example, a width of 1024 gives about 0.000977.
        mTexelWidth = 1.f / areaBounds.getWidth();
        if (currentShaderProgram.hasUniform("u_TexelWidth")) {
            currentShaderProgram.setUniformf("u_TexelWidth", mTexelWidth);
        }
        if (currentShaderProgram.hasUniform("u_Offset")) {
            currentShaderProgram.setUniformf("u_Offset", mOffset);
        }
    }

    @Override
    public void setSource(Rectangle area) {
        this.areaBounds = area;
    }

    @Override
    public String getName() {
        return "pipeline\\stereo";
    }
}
