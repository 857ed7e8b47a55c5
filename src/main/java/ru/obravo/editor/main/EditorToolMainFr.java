/*
 * Inflates the main editor layout and adds nothing beyond the base Fragment behavior.
 */
package ru.obravo.editor.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.obravo.photoeditor.R;

public class EditorToolMainFr extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public EditorToolMainFr() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor_main, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v,b);

    }
}
