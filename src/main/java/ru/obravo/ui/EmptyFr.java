/*
 * Fragment showing only the fragment_empty layout; inflation passes false so the fragment manager,
 * not the inflater, attaches it to the container.
 */
package ru.obravo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.obravo.basement.R;

public class EmptyFr extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
