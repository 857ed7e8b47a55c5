/*
 * Shows a feed limited to one album, with a header holding the album's picture and name.
 * newInstance puts the user, resource type, caching mask and stack id into the arguments but sets
 * the album straight on the field. After recreation, therefore, the album comes back only from the
 * state saved in onSaveInstanceState. The header is filled on view creation, on the first data
 * when no album is chosen, and in setAlbum. setAlbum also clears the cached trace and reloads from
 * the start. getAlbumFilterID gives the parent its filter, where 0 means all albums.
 */
package ru.obravo.social.elements;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.AppConsts;
import ru.obravo.basement.R;
import ru.obravo.data.InternalData;
import ru.obravo.data.DB_Data;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.IActivity;

public class AlbumsFeedFr extends SingleAlbumFeedFr {


    protected InternalData.SimpleElement album;//текущий выбранный альбом (NULL == ALL INSTRUCTIONS)
    protected ImageView albumIco;
    protected TextView albumTitle;

    public AlbumsFeedFr() {
    }

    public static AlbumsFeedFr newInstance(InternalData.SimpleElement user, int resourceType, InternalData.SimpleElement album, int mask, int stackID) {

        Bundle args = UserWrapper.wrapElementIntoBundle(user);
        args.putInt("resourceType", resourceType);
        args.putInt("CACHING_MASK", mask);
        args.putInt("multyStackID", stackID);

        AlbumsFeedFr fragment = new AlbumsFeedFr();
        fragment.album = album;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        albumIco   = view.findViewById(R.id.albumIco);
        albumTitle = view.findViewById(R.id.albumName);

        // Opens the album list for the inherited userID and mask_. The host activity must
        // implement IActivity.
        view.findViewById(R.id.albums_btn).setOnClickListener(btn -> ((IActivity) getActivity()).openAlbumsList(userID, mask_));

        // A recreated fragment does not keep the album field set by newInstance, so the album is
        // read back from the saved bundle. If none was saved, the header stays empty until data
        // arrives.
        if(savedInstanceState != null){
            if((album = UserWrapper.readElementFromBundle(savedInstanceState)) != null)
                updAlbumAppearance(album);
        }
        else if(album != null)
            updAlbumAppearance(album);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onNewDataPortionCome(List<DB_Data.PostedElement> newPortion, boolean softRefresh)
    {
        super.onNewDataPortionCome(newPortion, softRefresh);

        // With no album chosen, the first non-empty portion makes a placeholder with id 0, the
        // first item's picture and the "all albums" title. Because updAlbumAppearance stores it in
        // album, later portions don't replace it, and the filter id stays 0.
        if(album == null && !newPortion.isEmpty())
            updAlbumAppearance(new InternalData.SimpleElement(0L, newPortion.get(0).getPicture(), getString(R.string.all_albums)));
    }


    public void setAlbum(InternalData.SimpleElement album)
    {
        long albumID = getAlbumFilterID();//0 if not set

        // Ids are compared, not objects. For example, with the placeholder (id 0) shown, choosing
        // an album with id 0 does nothing. The album argument must be non-null.
        if(album.getId() == albumID)//the same albums rejected
            return;

        updAlbumAppearance(album);

        // Clears cached elements from dbStartID_ for mask_ on the single scheduler. It then
        // reloads from position 0 as a refresh, whether the clear succeeded or failed.
        disposables.add(
                ElementsDB.get().elements().clearTraceFrom(dbStartID_, mask_)
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> updData(0, true),
                                err -> updData(0, true)
                        )
        );
    }

    private void updAlbumAppearance(InternalData.SimpleElement newAlbum)
    {
        // Stores the album first, so getAlbumFilterID reflects it even before the reload.
        this.album = newAlbum;

        Glide.with(getContext()).load(newAlbum.getPicture()).apply(AppConsts.albumPicRO).into(albumIco);
        albumTitle.setText(newAlbum.getName());
    }

    @Override
    protected long getAlbumFilterID() {
        return album != null ? album.getId() : 0L;//ALL INSTRUCTIONS
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only a non-null album is saved; onViewCreated reads it back from this bundle.
        if(album != null)
            UserWrapper.wrapElementIntoBundle(album, outState);
        super.onSaveInstanceState(outState);
    }


}
