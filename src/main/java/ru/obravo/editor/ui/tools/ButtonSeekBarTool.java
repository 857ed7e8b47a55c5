/*
 * Pairs a button and an optional title with a SeekBarTool. setEnabled shows or hides the seek bar,
 * using GONE when off. It tints the button and title with selectedColor or notSelectedColor. A
 * button click only reports this tool to the callback.
 */
package ru.obravo.editor.ui.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.obravo.editor.data.Button;

public class ButtonSeekBarTool<D extends Button> extends SeekBarTool<D> implements View.OnClickListener, IButtonTool {

    private TextView title;
    protected ImageView btn;

    private ButtonTool.IButtonClickCallback listener;
    protected boolean currentlyActive_ = false;

    protected final int selectedColor;
    protected final int notSelectedColor;

    public ButtonSeekBarTool(D data, View view, int btnId, int titleId, int selectedColor, int notSelectedColor, ButtonTool.IButtonClickCallback listener) {

        // -1 is View.NO_ID, for which findViewById returns null, so the base class gets no value
        // label and skips label updates.
        super(data, view, -1);

        this.selectedColor = selectedColor;
        this.notSelectedColor = notSelectedColor;

        title = view.findViewById(titleId);

        if(title != null) {
            title.setText(data.title);
        }

        btn = view.findViewById(btnId);
        btn.setOnClickListener(this);
        btn.setImageResource(data.getDrawable());

        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        // Unlike ButtonTool, the click publishes nothing; values are published only when the seek
        // bar is moved.
        listener.onBtnClick(this);
    }

    @Override
    public void setEnabled(boolean active) {

        this.currentlyActive_ = active;

        seekBar.setVisibility( active ? View.VISIBLE : View.GONE);

        if(title != null) {
            title.setTextColor( active ? selectedColor : notSelectedColor );
        }

        if(active){
            btn.setColorFilter(selectedColor);
        } else {
            btn.clearColorFilter();
        }

    }

    @Override
    public boolean getState() {
        return currentlyActive_;
    }

}
