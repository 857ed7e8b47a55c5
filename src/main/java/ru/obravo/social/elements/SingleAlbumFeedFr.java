/*
 * Lists the elements of one album, picked by a filter id that each subclass supplies. resourceType
 * comes from the fragment arguments, defaulting to 1. Type 56 (effects) keeps the superclass
 * layout manager and the plain simplified card. Every other type uses a two-column staggered grid
 * with rounded cards. Each request asks the album endpoint for up to 64 items starting at offset
 * "0". Tapping a card opens it by id, and addToRecent reports an element to the recent list in the
 * background.
 */
package ru.obravo.social.elements;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miderel.base.ui.Dimension;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.data.SessionKeeper;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.basement.R;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.RvAdapterBase;

public abstract class SingleAlbumFeedFr extends FeedBaseFr<DB_Data.PostedElement> {
    protected int resourceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_feed_albums, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before the superclass setup, since layout manager creation and card inflation both
        // depend on it.
        resourceType = getArguments().getInt("resourceType", 1);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Single<List<MiscApi._Element>> createFeedUpdDataRequest(long dataReloader, String referenceId, boolean flatNumTimeIn) {
        long filterID = getAlbumFilterID();
        // Filter id 0 sets the flag argument to 1. Count and offset are fixed at 64 and 0. A
        // non-"success" state fails the Single.
        return App.app.getElementsApi().getElementsByAlbum(dataReloader, filterID, DataParser.getTypeGroup(resourceType),
                resourceType, (filterID == 0) ? 1 : 0, 64, "0", SessionKeeper.current() == null ? "" : SessionKeeper.current().id)
                .filter(elementsByAlbumFeed -> "success".equalsIgnoreCase(elementsByAlbumFeed.state)).toSingle()
                .map(elementsByAlbumFeed -> elementsByAlbumFeed.getData().getElements());
    }

    @Override
    protected RvAdapterBase generateAdapter(List<DB_Data.PostedElement> dataLoaderFragment, Context context) {
        return new AlbumAdapter(dataLoaderFragment, getContext());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Effects keep the layout manager chosen by the superclass.
        if (resourceType == 56) {
            return super.createLayoutManager();
        } else {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // With GAP_HANDLING_NONE the grid does not move items between columns to close gaps
            // left by cards of different heights.
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            return layoutManager;
        }
    }

    @Override
    protected List<DB_Data.PostedElement> redrawData(List<DB_Data.Element> obser) {
        List<DB_Data.PostedElement> lsit = new ArrayList<>(obser.size());
        for (DB_Data.Element t : obser) {
            // The width depends on the element's own type, so type-56 elements use the effect card
            // width.
            lsit.add(DataParser.readPostedElementFromDBElement(t, 1, (t.getType() == 56) ? effectCardImgWidth : cardImgWidth));
        }
        return lsit;
    }

    @Override
    protected String getUpdOffsetKey(int fillStrategy) {
        // The fill strategy number itself is the offset key.
        return "" + fillStrategy;
    }

    @Override
    protected int getCardImgWidth(boolean isEffectFormat) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Subtracts a margin of 3 × 4 dp for effect cards, or 2 × 4 dp otherwise, converted to
        // pixels, then halves the rest for two columns. If 8 dp converts to 24 px on a 1080 px
        // display, the width is (1080 - 24) / 2 = 528.
        return (int) ((size.x - Dimension.convertDpToPixel((isEffectFormat ? 3 : 2) * 4.0F, getContext())) / 2.0F);
    }

    @Override
    protected List<DB_Data.PostedElement> restoreFromDb() {
        return redrawData(ElementsDB.get().elements().getRaw(dbStartID_, mask_, assignedStackID_));
    }

    protected abstract long getAlbumFilterID();

    protected void addToRecent(long index) {
        // Nothing is sent without a session. The response is ignored, and only a failure reacts,
        // by calling noNetwork.
        if (SessionKeeper.current() != null) {
            disposables.add(App.app.getElementsApi().addToRecent(index, SessionKeeper.current().id)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stringFeed -> {
                    }, throwable -> noNetwork()));
        }
    }

    protected class AlbumAdapter extends FeedAdapterBase {

        public AlbumAdapter(List<DB_Data.PostedElement> elements, Context c) {
            super(elements, c);
        }

        @NonNull
        @Override
        public SimplifiedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Create a new view, which defines the UI of the list item
            View view = inflater.inflate(resourceType == 56 ?
                    R.layout.li_simplified_feed_card : R.layout.li_simplified_feed_card_rounded, parent, false);
            return new AlbumHolder(view);
        }
    }

    protected class AlbumHolder extends SimplifiedHolder {

        public AlbumHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void onCardClicked(int getAdapterPosition) {
            // Opens the card at the position passed in.
            openCard(data.get(getAdapterPosition).getId());
        }
    }
}
