/*
 * Binds each row from its drawable resource id only, ignoring any image URL on the row. Holders
 * are LocalItem instances inflated from itemLayout, and each new holder's image view is handed to
 * the inherited preload size provider. Binding sets the title and loads imgResID through the
 * shared Glide request with a crossfade, without calling setPremium as the base adapter does.
 */
package ru.obravo.editor.core.utils.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

import ru.obravo.utills.NCTLoader;

/**
 * ITEM GET RESOURCES FROM LOCAL RESOURCES OF PROJECT ONLY (res/drawables)
 */

public class LocalResAdapter<It extends RvAdapter.Item> extends RvAdapter<It> {

    /**
     * Holder whose title setter writes straight to titleTf.
     */
    static public class LocalItem extends Item {
        public LocalItem(View itemView, ItemClickListener l) {
            super(itemView, l);
        }

        @Override
        public void setTitle(String title) {
            // There is no null check here, unlike Item.setTitle, so the item layout must contain a
            // view with id title.
            titleTf.setText(title);
        }
    }

    public LocalResAdapter(int itemLayout, NCTLoader.LoadDataType dataType, LayoutInflater inflater, ArrayList<RvData> items, ItemClickListener clickListener) {
        super(itemLayout, dataType, inflater, items, clickListener);
    }


    @NonNull
    @Override
    public It onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayout, parent, false);
        Item holder = new LocalItem(view, clickListener);
        // Gives the preload size provider a view to measure, so preload requests can be sized like
        // the bound images.
        preloadSizeProvider.setView(holder.img);
        return (It) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull It holder, int position) {
        RvData data = items.get(position);
        holder.setTitle(data.title);

        // Always loads the resource id, so a URL-based row (imgResID REMOTE_RES) is loaded with
        // that marker value rather than its imgUrl.
        request.load(data.imgResID)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.img);
    }
}
