/*
 * RecyclerView adapter over an ArrayList of RvData that inflates itemLayout into Item holders,
 * sets titles and loads images through one Glide request builder. The builder is made once in the
 * constructor from the load data type's RequestOptions. The adapter also acts as a Glide
 * ListPreloader model provider: getPreloadItems hands out one item per position, and
 * getPreloadRequestBuilder builds the same load as binding, so preloaded images match the bound
 * ones. Clicks on any row go to the shared ItemClickListener with the clicked holder.
 */
package ru.obravo.editor.core.utils.rv;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.core.R;
import ru.obravo.utills.NCTLoader;

@Deprecated
public class RvAdapter<V extends RvAdapter.Item> extends RecyclerView.Adapter<V> implements ListPreloader.PreloadModelProvider<RvData> {

    protected LayoutInflater inflater;
    public ArrayList<RvData> items;

    /**
     * Preload count given to the constructor: 4 through the short constructor, 10 in
     * RvHeaderAdapter.
     */
    protected final int PRELOAD_AHEAD_ITEMS;
    final public int itemLayout;
    final protected ItemClickListener clickListener;
    final public RequestOptions options;
    protected RequestBuilder<Drawable> request;
    /**
     * The base adapter never sets a view on this provider; LocalResAdapter does so in
     * onCreateViewHolder.
     */
    protected ViewPreloadSizeProvider<RvData> preloadSizeProvider;

    public interface ItemClickListener {
        void onItemClick(Item holder);
    }

    /**
     * Looks up R.id.img and R.id.title in the row view; either may come back null. img is used
     * without a check by binding and setColorFilter, so row layouts must contain it.
     */
    public static class Item extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView titleTf;

        public Item(@NonNull View itemView, ItemClickListener l) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            titleTf = itemView.findViewById(R.id.title);
            // Passes this holder to the listener, so the listener must be non-null by the time a
            // row is clicked.
            itemView.setOnClickListener(v -> l.onItemClick(this));
        }

        public void setTitle(String title) {
            if (titleTf != null)
                titleTf.setText(title);
        }

        /**
         * Does nothing here; onBindViewHolder calls it on every bind with the row's isPremium
         * flag, so a subclass override is where that flag takes effect.
         */
        public void setPremium(boolean premium) {

        }

        /**
         * The title color always follows color. The image tint is applied only when selected and
         * cleared otherwise, so a recycled holder does not keep an earlier tint.
         */
        public void setColorFilter(boolean isSelected, int color) {
            if (titleTf != null)
                titleTf.setTextColor(color);
            if (isSelected) img.setColorFilter(color);
            else img.clearColorFilter();
        }
    }


    public RvAdapter(int itemLayout, NCTLoader.LoadDataType dataType, LayoutInflater inflater, ArrayList<RvData> items, ItemClickListener clickListener, int PRELOAD_AHEAD_ITEMS) {
        this.itemLayout = itemLayout;
        this.inflater = inflater;
        this.items = items;
        this.clickListener = clickListener;
        this.options = dataType.options;
        this.PRELOAD_AHEAD_ITEMS = PRELOAD_AHEAD_ITEMS;

        // Uses the inflater's context for Glide and applies the data type's options to every load
        // made from this builder.
        request =
                Glide.with(inflater.getContext())
                        .asDrawable()
                        .apply(options);
        preloadSizeProvider = new ViewPreloadSizeProvider<>();
    }

    public RvAdapter(int itemLayout, NCTLoader.LoadDataType dataType, LayoutInflater inflater, ArrayList<RvData> items, ItemClickListener clickListener) {
        // Defaults the preload count to 4.
        this(itemLayout, dataType, inflater, items, clickListener, 4);
    }

    public void setItems(ArrayList<RvData> items) {
        this.items = items;
        // Tells the view that the whole list changed, so every visible row is rebound without
        // per-item animations.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayout, parent, false);
        return (V) new Item(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        RvData data = items.get(position);
        holder.setTitle(data.title);
        // A non-null imgUrl wins over the resource id. A row built with (title, url, id) has
        // imgResID REMOTE_RES and loads the URL, while a row built with (title, resId) has a null
        // url and loads resId.
        request.load((data.imgUrl == null) ? data.imgResID : data.imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.img);
        holder.setPremium(data.isPremium);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public List<RvData> getPreloadItems(int position) {
        // One-element view of items, so position must be below items.size().
        return items.subList(position, position + 1);
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull RvData item) {
        // Uses the same URL-or-resource choice as onBindViewHolder, so a preloaded image matches
        // what binding requests.
        return request.load((item.imgUrl == null) ? item.imgResID : item.imgUrl);
    }
}
