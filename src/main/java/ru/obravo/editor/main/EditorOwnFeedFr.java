/*
 * Shows a user's album elements of one resource type as a three-column staggered grid, built on
 * AlbumsFeedFr. Tapping a cell records the element as recent and generates a new editor tool from
 * it. The user is wrapped into the arguments bundle together with the "resourceType" and
 * "CACHING_MASK" keys that EditorFeedFr also uses. typeQ is read from those arguments before the
 * base view setup. Binding a cell near the end of the list loads the next page.
 */
package ru.obravo.editor.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.obravo.AppConsts;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.editor.EditorActivityUI;
import ru.obravo.photoeditor.R;
import ru.obravo.social.elements.AlbumsFeedFr;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.RvAdapterBase;

public class EditorOwnFeedFr extends AlbumsFeedFr {

    /**
     * Stays 0 until onViewCreated; the click handler passes it on as the tool type.
     */
    protected int typeQ;

    /**
     * The bundle starts from UserWrapper's encoding of u, and the resource type and caching mask
     * are added to it.
     */
    public static EditorOwnFeedFr newInstance(InternalData.SimpleElement u, int resourceToolType,
                                              InternalData.SimpleElement element, int cachingMask) {
        Bundle b = UserWrapper.wrapElementIntoBundle(u);
        b.putInt("resourceType", resourceToolType);
        b.putInt("CACHING_MASK", cachingMask);
        EditorOwnFeedFr eff = new EditorOwnFeedFr();
        eff.setArguments(b);
        return eff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_editor_albums, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        // Set before super.onViewCreated so it is ready when holders are created.
        typeQ = getArguments().getInt("resourceType");
        super.onViewCreated(v, b);
    }

    @Override
    protected RvAdapterBase generateAdapter(List<DB_Data.PostedElement> data, Context context) {
        return new Adapter(data, context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Always three columns here, unlike EditorFeedFr, which uses two for type 56.
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL);
        sglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return sglm;
    }


    protected class Adapter extends RvAdapterBase<Holder, DB_Data.PostedElement> {

        public Adapter(List<DB_Data.PostedElement> data, Context context) {
            super(data, context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.li_quad_img, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            DB_Data.PostedElement e = data.get(position);
            Glide.with(EditorOwnFeedFr.this.getContext()).load(e.getPicture()).apply(AppConsts.albumPicRO).into(((Holder) holder).pic1);

            // The next page starts at data.size(), continuing after the loaded items.
            if (shouldCallUpdRequest(position))
                EditorOwnFeedFr.this.updData(data.size(), false);
        }
    }


    protected class Holder extends RecyclerView.ViewHolder {
        public ImageView pic1;

        public Holder(View v) {
            super(v);
            pic1 = v.findViewById(R.id.img);

            // data is the fragment's list, because Holder is an inner class of the fragment.
            v.setOnClickListener((holder) -> {
                // По клику на элемент генерируем новый инструмент для того, что бы им пользоваться
                if (getAdapterPosition() < 0) return;
                DB_Data.PostedElement t = data.get(getAdapterPosition());

                addToRecent(t.getId());

                EditorActivityUI.generateNewTool(getActivity(), typeQ,
                        t.getPicture(), t.getId());
            });
        }
    }

}
