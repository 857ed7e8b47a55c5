/*
 * Loads the signed-in user's favourite elements of this fragment's resource type and shows them
 * through EditorFeedFr's grid, using a layout that has room for album filtering. Only the request
 * and the layout differ from the parent class.
 */
package ru.obravo.editor.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Single;

import java.util.List;

import ru.obravo.App;
import ru.obravo.api.MiscApi;
import ru.obravo.data.SessionKeeper;
import ru.obravo.photoeditor.R;
import ru.obravo.social.utills.data.DataParser;

/**
 * Фрагмент со списком соответствующего типа и с отдельным списком фильтрации по альбомам
 */
public class EditorFeedAlbumsFr extends EditorFeedFr {

    /**
     * The arguments come from EditorFeedFr.genArgs, so both classes read the same "resourceType"
     * and "CACHING_MASK" keys.
     */
    public static EditorFeedAlbumsFr newInstance(int resourceToolType, int cachingMask) {
        EditorFeedAlbumsFr eff = new EditorFeedAlbumsFr();
        eff.setArguments(genArgs(resourceToolType, cachingMask));
        return eff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_editor_albums, container, false);
    }

    @Override
    protected Single<List<MiscApi._Element>> createFeedUpdDataRequest(long indexInTop, String offsetKey, boolean zeroCall) {

        // The filter id is read once, so the album argument and the "by_type" choice below always
        // agree.
        final long filterID = getAlbumFilterID();

        // The request needs a current session, because SessionKeeper.current() is dereferenced
        // without a null check. It asks for 64 items from offset "0". A filter id of 0 sends
        // "by_type", and any other id sends an empty string. A response whose state is not
        // "success" leaves the Maybe empty, and toSingle then fails with NoSuchElementException.
        return App.app.getElementsApi().getFavElements(SessionKeeper.current().user.getId(),
                filterID,
                DataParser.getTypeGroup(resourceType),
                resourceType,
                filterID == 0 ? "by_type" : "",
                "0", 64,
                SessionKeeper.current().id
        ).filter((feed) -> "success".equalsIgnoreCase(feed.state))
                .toSingle()
                .map((response) -> response.getData().getElements());
    }
}
