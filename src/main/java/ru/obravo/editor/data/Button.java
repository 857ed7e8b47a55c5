/*
 * Toolbar button model built on SLBox that adds a string-resource title, a raw drawable resource
 * and an attachedType. Buttons made through the three- or four-argument constructors are
 * invariant, so copy returns them unchanged; the other constructors leave them copyable. copy
 * rebuilds the button from its action values, shader, converter, slot, attached type, cloned args,
 * textures, load type and tag.
 */
package ru.obravo.editor.data;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import ru.obravo.editor.core.data.converters.IConverter;

public class Button extends SLBox {
    public int title;
    private @RawRes
    int drawableRes;
    public int attachedType;

    /**
     * Sets attachedType and reuses rid as the assigned slot.
     */
    public void as(int rule, int assignedTSlot) {
        attachedType = rule;
        rid = assignedTSlot;
    }


    public Button(Actions actions, @StringRes int title, @RawRes int drawableRes) {
        this(actions, 0, title, drawableRes);
    }

    public Button(Actions actions, int defUiValue, @StringRes int title, @RawRes int drawableRes) {
        this(actions, defUiValue, title, drawableRes, null);
        // Runs after the five-argument constructor has set invariant to false, so buttons made
        // this way end up invariant.
        invariant = true;
    }

    public Button(Actions actions, int defUiValue, @StringRes int title, @RawRes int drawableRes, IConverter _converter) {
        super(-1, actions, defUiValue, _converter);
        this.title = title;
        this.drawableRes = drawableRes;

        invariant = false;
    }


    public Button(@IdRes int rid, Actions actions, int defUiValue, int title, @RawRes int drawableRes) {
        super(rid, actions, defUiValue, null);
        this.title = title;
        this.drawableRes = drawableRes;

        invariant = false;
    }

    public Button(@IdRes int rid, @LayoutRes int attachedType, Actions actions, int defUiValue, @StringRes int title, @RawRes int drawableRes, IConverter _converter) {
        super(rid, actions, defUiValue, _converter);
        this.attachedType = attachedType;
        this.title = title;
        this.drawableRes = drawableRes;

        this.invariant = false;
    }

    public int getDrawable() {
        return drawableRes;
    }

    public Button with(IConverter converter) {
        return this;
    }

    @Override
    @NonNull
    public Actions copy() {
        if (invariant) return this;
        // New Actions of the same type, then set(this) copies this button's int, float and vec3
        // values into it.
        Actions ac = new Actions(a);
        ac.set(this);
        // Built through the five-argument constructor, which leaves the copy non-invariant.
        Button ret = (Button) new Button(ac, defUiValue, title, drawableRes, null).withShader(fragSh_name).withConverter(_converter);
        ret.as(attachedType, rid);
        // Bundle.clone is shallow, so values inside args are shared with the original.
        ret.args = (Bundle) args.clone();
        // The texture list is shared by reference between the original and the copy.
        ret.requiredTextures = requiredTextures;
        ret.loadDataType = loadDataType;
        ret.tag = tag;
        return ret;
    }

}
