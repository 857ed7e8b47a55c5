/*
 * Gives toggle listeners a way to read and set each control's on/off state.
 */
package app.ui.controls;

public interface Toggleable
{
    boolean getState();

    void setEnabled(final boolean enable);
}
