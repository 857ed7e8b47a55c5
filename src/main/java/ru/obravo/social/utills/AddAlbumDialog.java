/*
 * Shows a small dialog where the user types an album name and then cancels or confirms. Confirming
 * with the create button or the keyboard's done action passes the name to the hosting
 * AlbumsListActivity and closes the dialog. The window is made transparent and untitled when the
 * view is created, and the listeners are set up once the view exists.
 */
package ru.obravo.social.utills;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import ru.obravo.R;
import ru.obravo.social.other.AlbumsListActivity;

public class AddAlbumDialog extends DialogFragment {

    private TextView title;

    /**
     * Builds the dialog with the given type stored in its arguments under the key "typeq". Using
     * this instead of the constructor keeps the value in the fragment arguments.
     */
    public static  AddAlbumDialog newInstance(int type){
        AddAlbumDialog addAlbumDialog =new AddAlbumDialog();
        Bundle bundle=new Bundle();
        bundle.putInt("typeq",type);
        addAlbumDialog.setArguments(bundle);
        return  addAlbumDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // The current album dialog's layout: the same title, cancel and create views.
        View view = inflater.inflate(R.layout.fr_add_album, container, false);
        // The window is changed only when both the dialog and its window exist.
        if (getDialog()!=null&&getDialog().getWindow()!=null){
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.title);
        // The keyboard's done action submits the same way as the create button. Returning true
        // consumes that action, and any other action falls through.
        title.setOnEditorActionListener((textView, i, keyEvent) -> {
            if(i==EditorInfo.IME_ACTION_DONE){
                createAlbum(title.getText().toString());
                return true;
            }
            return false;
        });
        view.findViewById(R.id.cancel).setOnClickListener(view1 -> dismiss());
        view.findViewById(R.id.create).setOnClickListener(view1 -> {
            createAlbum(title.getText().toString());
        });
    }

    /**
     * The hosting activity must be an AlbumsListActivity, or the cast fails. The name is passed
     * exactly as typed, even when it is empty.
     */
    private void createAlbum(String albumName){
        AlbumsListActivity albumsListActivity=(AlbumsListActivity)getActivity();
        albumsListActivity.onAlbumCreateRequest(albumName);
        dismiss();
    }
}
