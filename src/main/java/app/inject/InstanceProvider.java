/*
 * Returns one of three values chosen by type, reading source either as a provider or as an
 * ActivityModule.
 */
package app.inject;

import android.content.Context;
import android.renderscript.RenderScript;

import java.util.List;

import app.state.ActivityModule;

import plugins.PluginSet;

import style.Stylist;

public final class InstanceProvider implements cc.c_2 {
    public final Object source;
    public final int type;

    public InstanceProvider(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Object get() {

        // Type 0 creates a RenderScript from the Context that source yields. Type 1 wraps the
        // yielded list in a new PluginSet. Any other value casts source to ActivityModule and
        // returns its stylist. Pairing a type with the wrong kind of source throws
        // ClassCastException.
        switch (type) {

            case 0:
                RenderScript result = RenderScript.create((Context) ((ad.a_2) source).get());
                b0.g.c(result);
                return result;
            case 1:
                List result3 = (List) ((ad.a_2) source).get();
                return new PluginSet(result3);

            default:
                Stylist stylist = ((ActivityModule) this.source).stylist;
                b0.g.c(stylist);
                return stylist;
        }
    }


}
