package ru.obravo.editor.core.tools.ui;

import android.os.Bundle;
import android.view.View;

import ru.obravo.editor.core.data.converters.IConverter;
import ru.obravo.editor.data.SLBox;

/**
 * Base ui actions-handler bound to a container view and its {@link SLBox} data.
 */

public abstract class HolderBase<T extends SLBox> {

    /**
     * Taken from data's _converter once at construction; it may be null, and subclasses check
     * before using it.
     */
    protected final T data;
    protected final IConverter converter;

    /**
     * Null until onCreate runs, so attach and dettach must not be called before it.
     */
    protected View container;

    public HolderBase(T data) {
        this.data = data;
        converter = data._converter;
    }

    public void onCreate(View root, Bundle savedInstance){
        this.container = root;
    }

    public void attach(){
        container.setVisibility(View.VISIBLE);
    }

    public void dettach(){
        // INVISIBLE rather than GONE, so the container keeps its layout space while hidden.
        container.setVisibility(View.INVISIBLE);
    }

    /**
     * Saves current state of holder.
     */
    public abstract Bundle onSaveState();

}
