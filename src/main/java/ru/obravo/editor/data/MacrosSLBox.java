/*
 * SLBox that carries an ordered list of pipeline portions, each naming a filter processor and id,
 * a vertex and fragment shader, and a map of extra data. add appends portions in order. copy
 * builds a new box with the same action values, converter, shader and cloned args, shares the same
 * portion objects and sets the copy's current index to 0.
 */
package ru.obravo.editor.data;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.miderel.base.arrays.SArrayList;

import java.util.HashMap;

import ru.obravo.editor.core.data.converters.IConverter;
import app.filters.FilterEffect;

public class MacrosSLBox extends SLBox {

    public SArrayList<PipelineDrawerDataPortion> pdaArr = new SArrayList<>();

    /**
     * One portion of the list: the vertex shader has a default name, while the fragment shader is
     * set by the one-argument constructor or left null.
     */
    public static class PipelineDrawerDataPortion {
        public FilterEffect processor;
        public int processorID;

        public String vert_sh = "1img\\def_v";
        public String frag_sh;
        public HashMap<String, Object> data = new HashMap<>();

        public PipelineDrawerDataPortion() {
        }

        public PipelineDrawerDataPortion(String frag_sh) {
            this.frag_sh = frag_sh;
        }
    }


    public MacrosSLBox(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue, IConverter _converter) {
        super(rid, launchingActions, defUiValue, _converter);

    }

    public MacrosSLBox(@IdRes int rid, @NonNull Actions launchingActions, int defUiValue, IConverter _converter, Bundle args) {
        super(rid, launchingActions, defUiValue, _converter, args);
    }

    public void add(PipelineDrawerDataPortion pda) {
        pdaArr.add(pda);
    }

    @NonNull
    @Override
    public Actions copy() {
        if (invariant) return this;
        Actions ac = new Actions(a);
        ac.set(this);
        // args is cloned before being passed in, so the copy's Bundle is a separate shallow copy.
        MacrosSLBox ret = (MacrosSLBox) new MacrosSLBox(rid, ac, defUiValue, _converter, (Bundle) args.clone())
                .withShader(fragSh_name).withConverter(_converter);

        ret.requiredTextures = requiredTextures;
        ret.loadDataType = loadDataType;
        // Copies references only, so each portion and its data map is shared between the original
        // and the copy.
        ret.pdaArr.addAll(pdaArr);
        // The copy's current index is set to 0 rather than taken from the source.
        ret.pdaArr.setCurrentID(0);
        ret.tag = tag;
        return ret;
    }

}
