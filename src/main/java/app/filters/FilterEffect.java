package app.filters;

import frame.FrameInfo;
import shader.ShaderProgram;

import java.util.HashMap;

public interface FilterEffect {
    /**
     * Returns true when any parameter it knows was applied.
     */
    boolean applyParams(HashMap<String, Object> hashMap);

    String getName();

    void setContext(ShaderProgram shaderProgram);

    void setSource(FrameInfo frameInfo);
}
