/*
 * Adds a button and an optional title to an RvTool whose rows are colour swatches. ColorAdapter
 * paints each row's background with the item's launchbox specialIntValue at full alpha, and shows
 * the selector view only on the current row. Clicking the button reports to the callback.
 * setEnabled shows or hides the list and tints the title and button. After a row click, the base
 * class moves the selection and publishes, and then coloredBtn is repainted with the newly
 * selected colour.
 */
package ru.obravo.editor.ui.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.obravo.editor.core.utils.rv.RvData;
import ru.obravo.editor.data.RvSLBox;
import ru.obravo.photoeditor.R;
import ru.obravo.utills.NCTLoader;
import ru.obravo.utills.RvAdapterBase;

public class ButtonRvTool extends RvTool<RvSLBox> implements View.OnClickListener, IButtonTool {

    private TextView title;
    protected ImageView btn;

    @Deprecated
    protected ImageView coloredBtn;

    private ButtonTool.IButtonClickCallback listener;
    protected boolean currentlyActive_ = false;

    public ButtonRvTool(RvSLBox data, View view, int btnId, int titleId, int selectedColor, int notSelectedColor, ButtonTool.IButtonClickCallback listener) {

        super(data, view, selectedColor, notSelectedColor);

        title = view.findViewById(titleId);

        if(title != null) {
            title.setText(data.title);
        }

        btn = view.findViewById(btnId);
        btn.setOnClickListener(this);
        btn.setImageResource(data.getDrawable());

        // Looked up by a fixed id rather than a constructor argument, so every layout used with
        // this class needs a view with R.id.bgColoredBtn.
        coloredBtn = view.findViewById(R.id.bgColoredBtn);

        this.listener = listener;

        // The starting swatch comes from the launchbox of data.items.c(), the same item
        // onItemClick repaints from.
        coloredBtn.setBackgroundColor(0xFF000000 | data.items.c().getLaunchbox().specialIntValue);

    }

    /**
     * RvTool's constructor calls this before this class's constructor body runs, so the adapter
     * exists while title, btn and coloredBtn are still null.
     */
    @Override
    protected RvAdapterBase generateAdapter(List data, Context context) {
        return new ColorAdapter(data, context);
    }

    @Override
    public void onClick(View v) {
        listener.onBtnClick(this);
    }

    @Override
    public void setEnabled(boolean active) {

        this.currentlyActive_ = active;

        // GONE rather than INVISIBLE, so the hidden list takes no layout space.
        rv.setVisibility( active ? View.VISIBLE : View.GONE);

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

    @Override
    public void onItemClick(int position) {

        // super runs first so the current ID is updated, and the item published, before c() is
        // read for the repaint.
        super.onItemClick(position);

        coloredBtn.setBackgroundColor(0xFF000000 | this.data.items.c().getLaunchbox().specialIntValue);

    }

    private class ColorAdapter extends RvAdapterBase<ColorItem, RvData> {

        protected RequestBuilder<Drawable> request;
        public final RequestOptions options = NCTLoader.LoadDataType.RvIcon.options;

        public ColorAdapter(List<RvData> data, Context context){
            super(data, context);
            request = Glide.with(context)
                    .asDrawable()
                    .apply(options);
        }

        @Override
        public ColorItem onCreateViewHolder(ViewGroup parent, int viewType) {

            View item = inflater.inflate(ButtonRvTool.this.data.itemLayout, parent, false);

            ColorItem res = new ColorItem(item);

            return res;
        }

        @Override
        public void onBindViewHolder(final ColorItem holder, int position) {

            // A row is active when its position equals the stored current ID; after a click,
            // RvTool rebinds both the old row and the new one.
            boolean isActive = position == ButtonRvTool.this.data.items.getCurrentID();

            holder.img.setBackgroundColor(0xFF000000 | this.data.get(position).getLaunchbox().specialIntValue);

            // The colour argument is ignored by ColorItem, which only toggles the selector.
            holder.setColorFilter(isActive, isActive ? selectedColor : notSelectedColor);

        }

    }

    protected class ColorItem extends Holder {

        View selector;

        public ColorItem(View view) {

            super(view);

            selector = view.findViewById(R.id.rvcolors_selector);
        }

        /**
         * Overrides the base version so neither the title nor the swatch image is tinted; only the
         * selector's visibility changes.
         */
        @Override
        public void setColorFilter(boolean active, int color) {
            selector.setVisibility(active ? View.VISIBLE : View.GONE);
        }

    }

}
