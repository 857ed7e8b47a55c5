/*
 * A button with an optional title that acts as a tool selector. A click first reports this tool to
 * the callback and then publishes data on GlTalkyActivity.actions. setEnabled records the state
 * and switches the title and icon between selectedColor and notSelectedColor. IButtonClickCallback
 * is the click contract shared by all the button tools here.
 */
package ru.obravo.editor.ui.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.data.Button;

public class ButtonTool<D extends Button> extends ToolBaseUi<D> implements IButtonTool, View.OnClickListener {

    protected TextView title;
    protected ImageView btn;

    private IButtonClickCallback listener;
    protected boolean currentlyActive_ = false;

    protected final int selectedColor;
    protected final int notSelectedColor;

    public ButtonTool(D data, View view, int btnId, int titleId, int selectedColor, int notSelectedColor, IButtonClickCallback listener) {

        super(data, view);

        btn = view.findViewById(btnId);
        title = view.findViewById(titleId);

        if(title != null) {
            title.setText(data.title);
        }

        this.selectedColor = selectedColor;
        this.notSelectedColor = notSelectedColor;

        btn.setOnClickListener(this);
        btn.setImageResource(data.getDrawable());

        this.listener = listener;

    }

    /**
     * Receives the tool that was clicked, so the host can decide which tools to enable or disable
     * through setEnabled.
     */
    public interface IButtonClickCallback{
        void onBtnClick(IButtonTool tool);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the data is published, so any enabling it does comes before
        // subscribers see the data.
        listener.onBtnClick(this);
        GlTalkyActivity.actions.onNext(this.data);
    }

    @Override
    public void setEnabled(boolean active) {

        this.currentlyActive_ = active;

        if(title != null) {
            title.setTextColor( active ? selectedColor : notSelectedColor );
        }

        // Active icons are tinted with selectedColor; inactive ones have the filter removed, so
        // notSelectedColor applies only to the title.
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
