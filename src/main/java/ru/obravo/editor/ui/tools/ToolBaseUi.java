/*
 * Base for the tool views. It holds the SLBox and the converter copied from data._converter when
 * constructed; onDestroy is an empty hook.
 */
package ru.obravo.editor.ui.tools;

import android.view.View;

import ru.obravo.editor.core.data.converters.IConverter;
import ru.obravo.editor.data.SLBox;

public abstract class ToolBaseUi<D extends SLBox> {

    public D data;
    protected IConverter converter;

    public ToolBaseUi(D data, View view){
        this.data = data;
        // Read once here, so later replacing data, as ButtonColorPickerTool.update does, keeps the
        // old converter.
        this.converter = data._converter;
    }

    public void onDestroy() {
    }

    SLBox getData() {
        return this.data;
    }

}
