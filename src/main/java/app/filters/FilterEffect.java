/*
 * Contract for filters: apply a parameter map and return a boolean, give a name, and accept a
 * shader and a source rectangle.
 */
package app.filters;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.HashMap;

public interface FilterEffect {
    boolean applyParams(HashMap<String, Object> hashMap);

    String getName();

    void setContext(ShaderProgram shaderProgram);

    void setSource(Rectangle frameInfo);
}
