/*
 * Turns the keyboard's done action in the album dialog's title field into an album creation using
 * the typed text.
 */
package app.content;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import ru.obravo.R;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final AddAlbumDialog owner;

    public SearchEditorActionListener(AddAlbumDialog addAlbumDialog) {
        this.owner = addAlbumDialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AddAlbumDialog addAlbumDialog = this.owner;
        // 6 is the IME "done" action
        if (i != 6) {
            // Returning false leaves other editor actions unhandled, so the default behaviour
            // applies.
            return false;
        }
        addAlbumDialog.createAlbum(((EditText) addAlbumDialog.findCachedViewById(R.id.title)).getText().toString());
        // True marks the done action as consumed.
        return true;
    }
}
