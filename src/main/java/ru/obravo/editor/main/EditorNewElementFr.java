/*
 * Browses the device's media through ImageBrowserFr so that a new picture can be picked. It starts
 * loading the media at once after the view is created. It also supplies its own layout and a light
 * dropdown style for the album spinner.
 */
package ru.obravo.editor.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import ru.obravo.editor.select.ImageBrowserFr;
import ru.obravo.photoeditor.R;

/**
 * Фрагмент со списком всех медиа-данных на устройстве что бы из них вытащить новую картинку
 */
public class EditorNewElementFr extends ImageBrowserFr {

    public EditorNewElementFr() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_editor_newitem, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called right after the base setup instead of waiting for a permission callback, so the
        // listing starts as soon as the view exists.
        onStoragePermissionGranted();
    }

    /**
     * Used by ImageBrowserFr to fill the album spinner with the given names.
     */
    @Override
    protected ArrayAdapter<String> generateSpinnerArrayAdapter(List<String> albumNames, Context c) {
        // Передаем ImageBrowserFr переопределенный dropdown спинера
        return new ArrayAdapter<>(c, R.layout.spinner_light, albumNames);
    }

}
