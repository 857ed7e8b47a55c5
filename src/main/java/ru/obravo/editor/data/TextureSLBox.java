/*
 * Group box for one texture layer. Its action is SHADER with the mode index, and it holds one
 * current POWER child with default 100, mapped to a 0 to 1 range. It loads the path as a Texture
 * with a fixed fragment shader name.
 */
package ru.obravo.editor.data;

import java.util.ArrayList;

import ru.obravo.editor.core.data.converters.RangeConverter;
import ru.obravo.utills.NCTLoader;

public class TextureSLBox extends SLBoxGroup {
    ArrayList<String> modes = new ArrayList<>();
    final String defMode = "normal";
    float defAlpha = 1;


    public TextureSLBox(String path, int layerPosition, int powerField, int mode_i) {
        super(layerPosition, new Actions(Actions.Type.SHADER, mode_i), 0);
        modes.add(defMode);
        // Replaces the 0 passed to the super constructor with the mode index.
        defUiValue = mode_i;

        add(new SLBox(powerField, new Actions(Actions.Type.POWER), 100, new RangeConverter(0f, 1f)))
                .asStartup();

        requiredTextures = new ArrayList<>(1);
        requiredTextures.add(path);
        loadDataType = NCTLoader.LoadDataType.Texture;
        fragSh_name = "textures\\normal";

    }

    public TextureSLBox(String path, int layerPosition, int powerField) {
        // Uses mode index 0.
        this(path, layerPosition, powerField,0);
    }
}
