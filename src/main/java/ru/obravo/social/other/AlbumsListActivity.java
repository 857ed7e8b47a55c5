/*
 * Hosts AlbumsListFr so the user can pick or create an album, then returns the choice to the
 * caller. Intent extras ID, TYPE, AS_FAV and ELEMENT_ID configure it. The result stays
 * RESULT_CANCELED until an album is tapped, then becomes RESULT_OK with the album bundle and the
 * element id. In favourites mode with an element id, picking an album also sends doFav. Creating
 * an album calls addFavAlbum or addAlbum and then asks the fragment to reload.
 */
package ru.obravo.social.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.obravo.App;
import ru.obravo.data.SessionKeeper;
import ru.obravo.R;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.AddAlbumDialog;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.UtilityActivity;

public class AlbumsListActivity extends UtilityActivity {
    public static final String AS_FAV = "asFav";
    public static final int FAV = 180;
    public static final int SELECT_ALBUM = 179;
    public static final int UNFAV = 181;
    private boolean asFav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums_list);
        // Set first, so leaving without a choice reports a cancel.
        setResult(RESULT_CANCELED);

        asFav = getIntent().getBooleanExtra(AS_FAV, false);

        // On recreation the fragment manager restores the existing fragment, and this check stops
        // a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fr) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fr, AlbumsListFr.newInstance(getIntent().getLongExtra("ID", 0L),
                    getIntent().getIntExtra(TYPE, 0), R.string.collections, asFav));
            ft.commit();
        }
    }
    public static final String ELEMENT_ID ="elementID";
    public void onAlbumSelected(InternalData.SimpleElement album) {
        // -1 means no element was passed; then only the album is returned.
        long elementID = getIntent().getLongExtra(ELEMENT_ID, -1L);
        if (elementID != -1L) addToAlbum(elementID, getIntent().getIntExtra(TYPE, 1), album.getId());

        Intent data = new Intent();
        data.putExtra("album", UserWrapper.wrapElementIntoBundle(album));
        data.putExtra(ELEMENT_ID, elementID);

        setResult(RESULT_OK, data);
        finish();
    }
    private void addToAlbum(long elementID, int type, long albumID) {
        Single<MiscApi.doFavLikeResponce> req;
        String sType = DataParser.getTypeGroup(type);
        // Only favourites mode builds a request; otherwise req stays null and nothing is sent.
        if (asFav) req = App.app.getElementsApi().doFav(elementID, sType, albumID, SessionKeeper.current().id);
        else {
            req = null;
        }
        if (req == null) return;

        // The activity sets its result and finishes without waiting for this reply.
        disposables.add(req.filter(a->"success".equalsIgnoreCase(a.state)).toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp->{
                    // A non-success state empties the filter, and the error is dropped silently.
                    Toast.makeText(AlbumsListActivity.this, getString(R.string.added), Toast.LENGTH_SHORT).show();
                }, a->{}));
    }

    public static final String TYPE = "type";
    public void showCreateAlbumDialog(View v) {
        new AddAlbumDialog().show(getSupportFragmentManager(), "Add album");
    }

    public void onAlbumCreateRequest(String name) {
        // Without a session the request is skipped silently.
        if (SessionKeeper.current() == null) return;

        // TYPE defaults to 1 here when the extra is missing.
        int type = getIntent().getIntExtra(TYPE, 1);
        String sType = DataParser.getTypeGroup(type);

        Single<MiscApi.ResponseAnyObravo> req;
        if (asFav) req = App.app.getElementsApi().addFavAlbum(name, sType, type, SessionKeeper.current().id);
        else req = App.app.getElementsApi().addAlbum(name, sType, type, SessionKeeper.current().id);
        disposables.add(req
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp->{
                    // The reply carries no album id; the list is reloaded instead.
                    onAlbumCreated(name, 0);
                    Toast.makeText(this, R.string.album_created, Toast.LENGTH_SHORT).show();
                }, a->noNetwork()));
    }

    private void onAlbumCreated(String name, int assetID) {
        AlbumsListFr fr = (AlbumsListFr) getSupportFragmentManager().findFragmentById(R.id.fr);
        // The fragment is null when none is attached to the container, and then nothing reloads.
        if (fr != null) fr.onForcedUpdate();
    }
}
