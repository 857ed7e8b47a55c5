/*
 * Contract shared by the button tools: set and query the enabled state.
 */
package ru.obravo.editor.ui.tools;

public interface IButtonTool {

    int SEEKBAR = 1;
    int RV = 2;
    int COLOR_PICKER = 3;

    void setEnabled(boolean value);

    boolean getState();

}
