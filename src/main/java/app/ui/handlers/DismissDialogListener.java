/*
 * Dialog button listener that closes the dialog on any button press, whichever button was pressed.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import ru.obravo.editor.SaveActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SaveActivity.NO_FLAGS;
        dialogInterface.dismiss();
    }
}
