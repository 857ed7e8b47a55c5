/*
 * Feeds every touch on the picker image to its gesture detector. It returns true so the view keeps
 * receiving the move events that drive onScroll.
 */
package app.ui.controls;

import android.view.MotionEvent;
import android.view.View;

public final class PickerTouchListener implements View.OnTouchListener
{
    public final ColorPicker picker;

    @Override
    public final boolean onTouch(final View v, final MotionEvent evt)
    {
        this.picker.gestureDetector.onTouchEvent(evt);
        return true;
    }

    public PickerTouchListener(ColorPicker picker)
    {
        this.picker = picker;
    }
}
