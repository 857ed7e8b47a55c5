/*
 * SLBox that holds an ordered list of child boxes with a current child, optionally tied to a File.
 * genArtistPackedSetupArgs gathers the children's setup actions and then its own, filtering out
 * some MODE children. copy duplicates each child through its own copy and keeps the current index.
 */
package ru.obravo.editor.data;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.miderel.base.arrays.SArrayList;

import java.io.File;
import java.util.ArrayList;

import ru.obravo.editor.core.data.converters.IConverter;

public class SLBoxGroup extends SLBox {
    public SArrayList<SLBox> childs;


    public File file = null;


    public SLBoxGroup(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue) {
        super(rid, launchingActions, defUiValue);
        childs = new SArrayList<>();
    }

    public SLBoxGroup(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue, IConverter _converter) {
        super(rid, launchingActions, defUiValue, _converter);
        childs = new SArrayList<>();
    }

    public SLBoxGroup(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue, IConverter _converter, Bundle args) {
        super(rid, launchingActions, defUiValue, _converter, args);
        childs = new SArrayList<>();
    }


    public SLBoxGroup(Actions launchingActions, int defUiValue) {
        this(-1, launchingActions, defUiValue);
    }

    /**
     * Returns the current child of the list.
     */
    public SLBox getSecondTool() {
        return childs.c();
    }

    public SLBoxGroup add(SLBox slb) {
        childs.add(slb);
        return this;
    }

    public void asStartup() {
        // Makes the last added child current; TextureSLBox calls it right after adding its POWER
        // child.
        childs.setCurrentID(childs.size() - 1);
    }

    public SLBox get(int i) {
        // Out-of-range indexes return null instead of throwing.
        if (i < 0 || i >= childs.size()) return null;
        return childs.get(i);
    }


    @Override
    public ArrayList<Actions> genArtistPackedSetupArgs() {
        ArrayList<Actions> ret = new ArrayList<>();
        for (SLBox slb : childs) {
            // MODE children are skipped when the group itself is MODE, or when they are not the
            // current child. For a non-MODE group with children [MODE current, MODE other, POWER],
            // the current MODE and POWER are included and the other MODE is skipped.
            if (!(slb.a == Actions.Type.MODE && (a == Actions.Type.MODE || slb != childs.c())))
                ret.addAll(slb.genArtistPackedSetupArgs());
        }
        // The group's own setup actions come after all of its children's.
        ret.addAll(super.genArtistPackedSetupArgs());
        return ret;
    }

    @NonNull
    @Override
    public Actions copy() {
        if (invariant) return this;
        Actions ac = new Actions(a);
        ac.set(this);
        SLBoxGroup ret = (SLBoxGroup) new SLBoxGroup(rid, ac, defUiValue, _converter, (Bundle) args.clone())
                .withShader(fragSh_name).withConverter(_converter);

        // Each child copies itself, so invariant children come back as the same instance and are
        // shared with the copy.
        for (SLBox child : childs)
            ret.add((SLBox) child.copy());
        // Must run after the children are added, so the saved index points into the new list.
        ret.childs.setCurrentID(childs.getCurrentID());
        ret.requiredTextures = requiredTextures;
        ret.loadDataType = loadDataType;
        ret.file = file;
        ret.tag = tag;
        return ret;
    }


}
