package ru.obravo.editor.ui.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.ui.tools.SeekBarTool;
import ru.obravo.editor.ui.tools.SpinnerTool;
import ru.obravo.photoeditor.R;

// Its older parent, the launch-box seek bar panel, now stands as the Node panel ScSeekbar: the
// slider is bound here as that panel bound it.
public class ScSeekbarWithSpinner extends SContainerBaseFr {


    private SpinnerTool spinnerTool;
    private SeekBarTool seekBarTool;


    // lifecycle
    //--------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.sc_seekbar_with_spinner, container, false );
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        // Runs after the base setup. The box lookup uses the view id R.id.spinner as a rid. If no
        // box has that rid (a one-slider launch box, toSeekBar), the spinner is hidden.
        super.onViewCreated( view, savedInstanceState );
        seekBarTool = new SeekBarTool<>( findBoxByRid( R.id.seekBar ), view, R.id.tf_seekBar_value );
        final SLBox spinnerBox = findBoxByRid( R.id.spinner );
        if( spinnerBox != null ) spinnerTool = new SpinnerTool( spinnerBox, view );
        else view.findViewById( R.id.spinner ).setVisibility( View.GONE );
    }
}
