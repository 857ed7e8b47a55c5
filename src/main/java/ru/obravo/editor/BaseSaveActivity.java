package ru.obravo.editor;

import app.ui.PolicyActivity;

import ru.obravo.R;

/**
 * Base of the save screen: once the layout is set, initViews binds the save button to save(), which
 * the subclass writes.
 */
public abstract class BaseSaveActivity extends PolicyActivity {

    public void initViews() {
        findViewById(R.id.save).setOnClickListener(view -> save());
    }

    /**
     * Writes the edited picture to the device's pictures.
     */
    public abstract void save();
}
