/*
 * A launch box that also holds a preset list and the layout each preset is drawn with; add and
 * setItems fill the list, and copy builds an independent box that still shares that list. Title
 * and icon go to the Button constructor.
 */
package ru.obravo.editor.data;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miderel.base.arrays.SArrayList;

import ru.obravo.editor.core.utils.rv.RvData;

/**
 * A launch box with a list of presets (crop ratios, palette colours) shown with the given item
 * layout; the selected item's actions are what a tap sends.
 */
public class RvSLBox extends Button {
    public SArrayList<RvData> items = new SArrayList<>();
    public int itemLayout;

    public RvSLBox(@IdRes int rid, @NonNull Actions actions, int defUiValue, @LayoutRes int itemLayout) {
        // Without a title or icon: both are passed on as 0.
        this(rid, actions, defUiValue, itemLayout, 0, 0);
    }

    public RvSLBox(@IdRes int rid, @NonNull Actions actions, int defUiValue, @LayoutRes int itemLayout,
                   @StringRes int title, int drawableRes) {
        super(rid, actions, defUiValue, title, drawableRes);
        this.itemLayout = itemLayout;
    }

    public RvSLBox add(RvData item) {
        items.add(item);
        return this;
    }

    /**
     * The given list replaces the current one as is, and its current position is set to startPos.
     */
    public void setItems(SArrayList<RvData> items, int startPos) {
        this.items = items;
        items.setCurrentID(startPos);
    }

    @NonNull
    @Override
    public Actions copy() {
        // An invariant box is returned as itself, not copied.
        if (invariant) return this;
        Actions ac = new Actions(a);
        ac.set(this);
        RvSLBox ret = new RvSLBox(rid, ac, defUiValue, itemLayout, title, getDrawable());
        ret.withShader(fragSh_name).withConverter(_converter);
        // The preset list and requiredTextures are shared by reference, while args is cloned so
        // Bundle edits stay per box.
        ret.items = items;
        ret.attachedType = attachedType;
        ret.args = (android.os.Bundle) args.clone();
        ret.requiredTextures = requiredTextures;
        ret.loadDataType = loadDataType;
        ret.tag = tag;
        return ret;
    }
}
