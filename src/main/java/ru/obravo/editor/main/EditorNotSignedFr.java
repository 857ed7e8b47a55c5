/*
 * Inflates a fixed placeholder layout and adds no behavior of its own.
 */
package ru.obravo.editor.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.obravo.photoeditor.R;
import ru.obravo.utills.UtilityFragment;

/**
 * Фрагмент панели инструментов который показывается, если юзер не авторизован
 */
public class EditorNotSignedFr extends UtilityFragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public EditorNotSignedFr() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_editor_empty, container, false);
    }

}
