/*
 * Lists a user's albums or favourite albums for one element type, using RefreshFragmentDb's
 * load-and-store flow. newInstance packs type, title, id, the fav flag and the type group string
 * into arguments, and onViewCreated reads them before the parent's setup. Each reply is parsed
 * into assets, written to the assets table on the single scheduler and then given full picture
 * paths; restoreFromDb reads the same table. Tapping a row hands the asset to AlbumsListActivity,
 * and an empty list after loading opens the create-album dialog, so the fragment must be hosted by
 * that activity.
 */
package ru.obravo.social.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.data.SessionKeeper;
import ru.obravo.AppConsts;
import ru.obravo.R;
import ru.obravo.api.MiscApi;
import ru.obravo.data.DB_Data;
import ru.obravo.social.utills.RefreshFragmentDb;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.RvAdapterBase;

public class AlbumsListFr extends RefreshFragmentDb<DB_Data.Asset> {
    private boolean asFav;
    public static AlbumsListFr newInstance(long id, int type, int titleR, boolean asFav) {
        Bundle b = new Bundle();
        b.putInt(AlbumsListActivity.TYPE, type);
        b.putInt("title", titleR);
        b.putLong("ID", id);
        b.putBoolean(AlbumsListActivity.AS_FAV, asFav);
        // The type group string is worked out once here and read back as sType_.
        b.putString("sType", DataParser.getTypeGroup(type));
        AlbumsListFr fr = new AlbumsListFr();
        fr.setArguments(b);
        return fr;
    }

    private int type;
    private String sType_;
    protected TextView title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_albums_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        title = view.findViewById(R.id.title);

        // Read before super.onViewCreated so type, sType_ and asFav are set when the parent's
        // setup runs.
        type = getArguments().getInt(AlbumsListActivity.TYPE);
        sType_ = getArguments().getString("sType");
        asFav = getArguments().getBoolean(AlbumsListActivity.AS_FAV);

        int t = getArguments().getInt("title", -1);
        // A missing title argument gives -1, and the layout's own text is kept.
        if (t != -1) title.setText(t);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Single<List<DB_Data.Asset>> createUpdDataRequest(long targetID, String updOffsetKey, boolean resetDB) {
        Single<MiscApi.AssetResponce> rawAlbums;

        // Anonymous requests send an empty session id. Favourites arrive in fav_collections, which
        // the reply reads as its assets, so both branches feed the same parsing. A non-success
        // state or an empty list makes toSingle fail.
        if (asFav) rawAlbums = App.app.getElementsApi().getFavAlbums(targetID, sType_, type, SessionKeeper.current() == null ? "" : SessionKeeper.current().id).filter(a -> "success".equalsIgnoreCase(a.state) && a.getAssets().size() > 0).toSingle();
        else rawAlbums = App.app.getElementsApi().getAlbums(targetID, sType_, type, SessionKeeper.current() == null ? "" : SessionKeeper.current().id).filter(a -> "success".equalsIgnoreCase(a.state) && a.getAssets().size() > 0).toSingle();

        // observeOn moves the database write and the path mapping onto the single scheduler; with
        // resetDB true and extBSMng_ false the stored rows under dbStartID_ are replaced,
        // otherwise they are merged.
        return rawAlbums.map(a -> DataParser.redrawFromAsserDataList_DBAssets(a.getAssets(), type))
                .observeOn(Schedulers.single())
                .doOnSuccess(dataList -> {
                    if (!extBSMng_ && resetDB) ElementsDB.get().assets().reset(dbStartID_, dataList, mask_);
                    else ElementsDB.get().assets().updateOrAdd(dataList, mask_);
                })
                .map(a -> DataParser.makeFullPicPath(a, type, 0));
    }

    @Override
    protected RvAdapterBase generateAdapter(List<DB_Data.Asset> data, Context context) {
        return new Adapter(data, context);
    }

    @Override
    protected List<DB_Data.Asset> restoreFromDb() {
        return ElementsDB.get().assets().getList(dbStartID_, assignedStackID_);
    }

    /**
     * Shows the spinner and reloads from offset 0 with the network flag set.
     */
    public void onForcedUpdate() {
        refresh.setRefreshing(true);
        updData(0, true);
    }

    @Nullable
    @Override
    protected String getUpdOffsetKey(int targetID) {
        // Returns null for every target, so this list has no offset key.
        return null;
    }

    @Override
    protected void onNewDataPortionCome(List<DB_Data.Asset> data, boolean constraintChange) {
        super.onNewDataPortionCome(data, constraintChange);

        // Runs after the parent has merged the portion; an empty list prompts creating an album,
        // and the cast needs an AlbumsListActivity host.
        if(this.data.isEmpty())((AlbumsListActivity)getActivity()).showCreateAlbumDialog(null);
    }

    private class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView nickname;
        TextView countTF;
        Holder(@NonNull View v) {
            super(v);

            // li_albums names the picture and the name "picture" and "name".
            img = v.findViewById(R.id.picture);
            nickname = v.findViewById(R.id.name);
            countTF = v.findViewById(R.id.itemsCountTf);

            v.setOnClickListener(a->{
                int pos = getAdapterPosition();
                // A negative position means the holder is no longer bound.
                if(pos<0)return;
                ((AlbumsListActivity)getActivity()).onAlbumSelected(data.get(pos));
            });
        }
    }

    private class Adapter extends RvAdapterBase<Holder, DB_Data.Asset> {
        public Adapter(List<DB_Data.Asset> _data, Context context) {
            super(_data, context);
        }
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View li = inflater.inflate(R.layout.li_albums, parent, false);
            return new Holder(li);
        }

        /**
         * Holds only the asset currently being bound and is overwritten on every bind.
         */
        private DB_Data.Asset __shadowAsset;
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            __shadowAsset = data.get(position);
            holder.nickname.setText(__shadowAsset.getName());
            // The asset's tag is shown as the count text.
            holder.countTF.setText(__shadowAsset.tag);
            Glide.with(inflater.getContext()).load(__shadowAsset.getPicture()).apply(AppConsts.albumPicRO).into(holder.img);
        }
    }
}
