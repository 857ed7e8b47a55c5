/*
 * Adds a progress bar to the editor UI. The bar is shown when a tool with artist ID 5 or 31 is
 * selected, hidden for any other selection, and hidden again when an artist is set or removed or
 * the activity stops. Each callback first calls the UI superclass so the normal handling runs
 * before the bar is updated.
 */
package ru.obravo.editor;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import ru.obravo.data.DB_Data;
import ru.obravo.editor.data.SLBox;
import ru.obravo.photoeditor.R;

public class EditorActivityCloud extends EditorActivityUI {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onStop() {
        progressBar.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    protected AndroidApplicationConfiguration generateCoreGlConfig() {
        return super.generateCoreGlConfig();
    }

    @Override
    public void onToolSelected(int artistID, DB_Data.PostedElement data) {
        super.onToolSelected(artistID, data);
        // The null check covers callbacks that arrive while the bar has not yet been looked up.
        if(progressBar!=null)
            progressBar.setVisibility(artistID == 5 ||  artistID == 31 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onArtistSet(SLBox artist) {
        super.onArtistSet(artist);
        if(progressBar!=null)
            progressBar.setVisibility( View.GONE);
    }

    @Override
    public void onArtistRemoved() {
        super.onArtistRemoved();
        if(progressBar!=null)
            progressBar.setVisibility( View.GONE);
    }



}
