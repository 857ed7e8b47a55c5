/*
 * Fragment that, each time its view is created, takes the current SLBox from the host activity for
 * subclasses to use, then returns the default fragment view.
 */
package ru.obravo.editor.core.tools.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.obravo.editor.data.SLBox;

/**
 * Requires the host activity to implement {@link ILaunchBoxHolder}.
 */
public class ToolsContainerFr extends Fragment {

    protected SLBox data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
        // Throws ClassCastException if the host activity does not implement ILaunchBoxHolder.
        data = ((ILaunchBoxHolder) getActivity()).getCurrentLaunchBox();
        return super.onCreateView(inflater, root, bundle);
    }

    public interface ILaunchBoxHolder {
        SLBox getCurrentLaunchBox();
    }

}
