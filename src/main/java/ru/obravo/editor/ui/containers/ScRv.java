/*
 * Panel that inflates a list layout and binds a RecyclerControl to the ParticleListNode found for
 * R.id.rv.
 */
package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.obravo.editor.data.ParticleListNode;

import controls.RecyclerControl;

import ru.obravo.R;

public class ScRv extends BaseToolFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_rv, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The control is not stored; the fragment holds no reference to it.
        new RecyclerControl<>(
                (ParticleListNode) findNode(R.id.rv), view, accentColor, greyColor);
    }
}
