package ru.obravo.editor.data;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;

import ru.obravo.editor.core.data.converters.IConverter;
import ru.obravo.utills.NCTLoader;

/**
 * A tool's launch box (the older editor's counterpart of Node): the action it sends, the view it
 * binds (rid), the control's position (defUiValue) and the converter that maps that position to
 * the action's value, the shader the artist draws with, and the pictures it needs loaded first.
 */
public class SLBox extends Actions {
    public int rid;
    public int defUiValue;
    public IConverter _converter;
    public Bundle args;
    public String fragSh_name;
    public ArrayList<String> requiredTextures;
    public NCTLoader.LoadDataType loadDataType;
    public String tag;

    public SLBox(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue) {
        this(rid, launchingActions, defUiValue, null);
    }

    public SLBox(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue, IConverter _converter) {
        this(rid, launchingActions, defUiValue, _converter, new Bundle());
    }

    public SLBox(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue, IConverter _converter, Bundle args) {
        super(launchingActions.a);
        set(launchingActions);
        this.rid = rid;
        this.defUiValue = defUiValue;
        this.args = args == null ? new Bundle() : args;
        withConverter(_converter);
    }

    public SLBox withShader(String fragSh_name) {
        this.fragSh_name = fragSh_name;
        return this;
    }

    /** Sets the converter; the value then follows the control's position (a vector value keeps its own). */
    public SLBox withConverter(IConverter converter) {
        this._converter = converter;
        if (converter != null && vec3 == null)
            convertedValue = converter.compileValue(defUiValue);
        return this;
    }

    /** True when the box needs no pictures loaded before its artist starts. */
    public boolean isPrepared() {
        return requiredTextures == null || requiredTextures.isEmpty();
    }

    /** The actions that set an artist up to this box's state, in the order they are replayed. */
    public ArrayList<Actions> genArtistPackedSetupArgs() {
        ArrayList<Actions> ret = new ArrayList<>(1);
        ret.add(this);
        return ret;
    }

    @NonNull
    @Override
    public Actions copy() {
        if (invariant) return this;
        Actions ac = new Actions(a);
        ac.set(this);
        SLBox ret = new SLBox(rid, ac, defUiValue, _converter, (Bundle) args.clone()).withShader(fragSh_name);
        ret.requiredTextures = requiredTextures;
        ret.loadDataType = loadDataType;
        ret.tag = tag;
        return ret;
    }
}
