/*
 * Shows server elements of one resource type, taken from the recent feed, as a vertical staggered
 * grid. Tapping a cell records the element as recent and generates a new editor tool from it.
 * typeQ is copied from the "resourceType" argument before the base view setup runs. The layout
 * manager, adapter and holders all branch on it: type 56 gets two columns and two pictures per
 * cell, and other types get three columns and one picture. Binding a cell near the end of the list
 * asks the base class for the next page.
 */
package ru.obravo.editor.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import io.reactivex.Single;

import java.util.List;

import ru.obravo.App;
import ru.obravo.AppConsts;
import ru.obravo.api.MiscApi;
import ru.obravo.data.DB_Data;
import ru.obravo.data.SessionKeeper;
import ru.obravo.editor.EditorActivityUI;
import ru.obravo.photoeditor.R;
import ru.obravo.social.elements.SingleAlbumFeedFr;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.RvAdapterBase;

/**
 * Фрагмент со списком соответствующего типа
 */
public class EditorFeedFr extends SingleAlbumFeedFr {

    /**
     * Stays 0 until onViewCreated, so any code that reads it must run after that point.
     */
    protected int typeQ;

    public static EditorFeedFr newInstance(int resourceToolType,int cachingMask) {
        EditorFeedFr eff = new EditorFeedFr();
        eff.setArguments(genArgs(resourceToolType,cachingMask));
        return eff;
    }

    /**
     * Shared by subclasses' newInstance methods, so every variant stores its arguments under the
     * same two keys.
     */
    protected static final Bundle genArgs(int resourceToolType,int cachingMask) {
        Bundle b = new Bundle();
        b.putInt("resourceType", resourceToolType);
        b.putInt("CACHING_MASK", cachingMask);
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_editor_no_albums, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        // Set before super.onViewCreated so that createLayoutManager and new holders see the real
        // type.
        typeQ = getArguments().getInt("resourceType");
        super.onViewCreated(v, b);
    }

    @Override
    protected Single<List<MiscApi._Element>> createFeedUpdDataRequest(long indexInTop, String offsetKey, boolean zeroCall) {
        // Requests 64 recent items from offset "0", sending an empty session id when nobody is
        // signed in. indexInTop and offsetKey are not sent. A non-"success" state ends in a
        // NoSuchElementException from toSingle.
        return App.app.getElementsApi().getRecent(DataParser.getTypeGroup(resourceType), resourceType,
                "0", 64, SessionKeeper.current() == null ? "" : SessionKeeper.current().id)
                .filter((feed) -> "success".equalsIgnoreCase(feed.state))
                .toSingle()
                .map((response) -> response.getData().getElements());
    }

    @Override
    protected RvAdapterBase generateAdapter(List<DB_Data.PostedElement> data, Context context) {
        return new Adapter(data, context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // For example, typeQ 56 gives 2 columns and typeQ 15 gives 3.
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(
                typeQ == 56 ? 2 : 3,
                StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the manager does not move items around to close gaps between
        // columns of uneven height.
        sglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return sglm;
    }

    @Override
    protected long getAlbumFilterID() {
        // 0 means no album filter; EditorFeedAlbumsFr sends "by_type" in that case.
        return 0L;
    }

    protected class Adapter extends RvAdapterBase<Holder, DB_Data.PostedElement> {

        public Adapter(List<DB_Data.PostedElement> data, Context context) {
            super(data, context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.li_titled_img_quad, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            DB_Data.PostedElement e = data.get(position);
            // For type 56, pic1 shows the original picture and pic2 the processed one. This
            // matches the holder, which only finds pic2 for that type.
            if (typeQ == 56) {
                // Для масок нам нужно перекрестное изображение, поэтому показываем два
                Glide.with(EditorFeedFr.this.getContext()).load(e.getPictureOriginal()).apply(AppConsts.albumPicRO).into(((Holder) holder).pic1);
                Glide.with(EditorFeedFr.this.getContext()).load(e.getPicture()).apply(AppConsts.albumPicRO).into(((Holder) holder).pic2);
            } else {
                Glide.with(EditorFeedFr.this.getContext()).load(e.getPicture()).apply(AppConsts.albumPicRO).into(((Holder) holder).pic1);
            }

            // Near the end of the list, the next page starts at data.size(), so it continues right
            // after the items already loaded.
            if (shouldCallUpdRequest(position))
                EditorFeedFr.this.updData(data.size(), false);
        }
    }


    protected class Holder extends RecyclerView.ViewHolder {
        public ImageView pic1, pic2;
        public TextView nickname;

        public Holder(View v) {
            super(v);
            pic1 = v.findViewById(R.id.pic1);
            // For other types pic2 stays null and is never touched.
            if (typeQ == 56) {
                pic2 = v.findViewById(R.id.pic2);
                pic2.setVisibility(View.VISIBLE);
            }
            nickname = v.findViewById(R.id.nickname0);
            // Hidden by default; EditorSearchFr.TitledAdapter shows it again for search results.
            nickname.setVisibility(View.GONE);

            v.setOnClickListener((holder) -> {
                // По клику на элемент генерируем новый инструмент для того, что бы им пользоваться
                if (getAdapterPosition() < 0) return;
                DB_Data.PostedElement t = data.get(getAdapterPosition());

                // The element is recorded as recent before the new tool is generated from its
                // picture and id.
                addToRecent(t.getId());

                EditorActivityUI.generateNewTool(getActivity(), typeQ,
                        t.getPicture(), t.getId());
            });
        }
    }


}
