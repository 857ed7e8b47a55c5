/*
 * SLBox for one sticker image: fixed rid 77, a NOT_SET action, default value 0, the path as its
 * only required texture, and the Sticker load type.
 */
package ru.obravo.editor.data;

import java.util.ArrayList;

import ru.obravo.utills.NCTLoader;

public class StickerSLBox extends SLBox {


    public StickerSLBox( String path) {
        super( 77, new Actions(Actions.Type.NOT_SET), 0);
        requiredTextures = new ArrayList<>(1);
        requiredTextures.add(path);
        loadDataType = NCTLoader.LoadDataType.Sticker;
    }


}
