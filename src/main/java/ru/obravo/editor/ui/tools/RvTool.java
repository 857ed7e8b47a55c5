/*
 * Shows an RvSLBox's items in a horizontal RecyclerView found by R.id.rv. Each holder forwards its
 * click, with the adapter position, to onItemClick. onItemClick refreshes the old row, stores the
 * new current ID, refreshes the new row and publishes that item's launchbox on
 * GlTalkyActivity.actions. Binding loads each image through Glide from a URL or a resource id, and
 * colours the active row. Subclasses change the rows by overriding generateAdapter, which the
 * constructor calls.
 */
package ru.obravo.editor.ui.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.core.utils.rv.RvData;
import ru.obravo.editor.data.RvSLBox;
import ru.obravo.photoeditor.R;
import ru.obravo.utills.NCTLoader;
import ru.obravo.utills.RvAdapterBase;

public class RvTool<D extends RvSLBox> extends ToolBaseUi<D> {

    public RecyclerView rv;

    protected LinearLayoutManager mLayoutManager;
    protected RvAdapterBase adapter;

    protected final int selectedColor;
    protected final int notSelectedColor;

    public RvTool(D data, View view, int selectedColor, int notSelectedColor) {
        super(data, view);

        this.selectedColor = selectedColor;
        this.notSelectedColor = notSelectedColor;

        rv = view.findViewById(R.id.rv);
        mLayoutManager = new LinearLayoutManager(view.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv.setLayoutManager(mLayoutManager);
        // generateAdapter is called during construction, so an override runs before the subclass's
        // own constructor body and field assignments.
        rv.setAdapter( adapter = generateAdapter(data.items, view.getContext()) );

    }

    public void onItemClick(int pos) {

        // The old row is notified before the ID changes; once setCurrentID runs, both calls would
        // refresh the same row. Example: current 2, click 5 rebinds rows 2 and 5. Clicking the
        // current row refreshes it twice and still publishes.
        adapter.notifyItemChanged(this.data.items.getCurrentID()); // turn off
        this.data.items.setCurrentID(pos);
        adapter.notifyItemChanged(this.data.items.getCurrentID()); // turn on

        GlTalkyActivity.actions.onNext( this.data.items.c().getLaunchbox() );

    }

    protected RvAdapterBase generateAdapter(List data, Context context) {
        return new Adapter(data, context);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView titleTf;
        public ImageView img;

        public Holder(View view) {

            super(view);

            img = view.findViewById(ru.obravo.core.R.id.img);
            titleTf = view.findViewById(ru.obravo.core.R.id.title);

            // getAdapterPosition is passed on unchanged; it is RecyclerView.NO_POSITION while the
            // holder's position is pending.
            view.setOnClickListener(
                    v -> onItemClick(getAdapterPosition())
            );

        }

        public void setTitle(String title){

            if(titleTf != null){
                titleTf.setText(title);
            }

        }

        /**
         * The title, when present, always takes the given colour, but the image is tinted only
         * when active and otherwise has its filter cleared.
         */
        public void setColorFilter(boolean active, int color){

            if(titleTf != null){
                titleTf.setTextColor(color);
            }

            if(active){
                img .setColorFilter(color);
            } else {
                img.clearColorFilter();
            }

        }

        /**
         * An empty hook; onBindViewHolder calls it with each item's isPremium flag.
         */
        public void setPremium(boolean value) {
        }

    }

    private class Adapter extends RvAdapterBase<Holder, RvData> {

        protected RequestBuilder<Drawable> request;
        public final RequestOptions options = NCTLoader.LoadDataType.RvIcon.options;

        public Adapter(List<RvData> data, Context context) {

            super(data, context);

            request = Glide.with(context)
                    .asDrawable()
                    .apply(options);

        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View item = inflater.inflate(RvTool.this.data.itemLayout, parent, false);

            Holder res = new Holder(item);

            return res;

        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {

            RvData rv_data = this.data.get(position);

            holder.setTitle(rv_data.title);

            boolean isActive = position == RvTool.this.data.items.getCurrentID();

            // A non-null imgUrl wins, otherwise the resource id is boxed. Both branches are cast
            // to Object so that a single load call handles either model.
            request.load(rv_data.imgUrl == null ? (Object) Integer.valueOf(rv_data.imgResID) : (Object) rv_data.imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.img);

            // Inactive rows pass notSelectedColor, which reaches only the title because the image
            // filter is cleared.
            holder.setColorFilter( isActive, isActive ? selectedColor : notSelectedColor );
            holder.setPremium(rv_data.isPremium);

        }

    }

}
