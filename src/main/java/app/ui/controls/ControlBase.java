/*
 * Base for controls: holds the settings node and the curve copied from it, if any.
 */
package app.ui.controls;

import ru.obravo.editor.data.Node;
import curves.ValueCurve;

public abstract class ControlBase<D extends Node>
{
    public D settings;
    public ValueCurve curve;

    public ControlBase(final Node settings)
    {
        this.settings = (D) settings;

        if (settings != null)
            this.curve = settings.curve;
    }
}
