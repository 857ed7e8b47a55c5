/*
 * Base for the search screens: a three-column staggered grid of popular photos, paged from the
 * server and cached in the local DB. Each page fetches 25 "photo" elements sorted by
 * "grow_popularity". They are converted and shuffled, passed to updElementsCache on the single
 * scheduler, and mapped to picture elements for the adapter. restoreFromDb reads cached elements
 * back and completes their picture paths. The request, page key, adapter and DB restore are final,
 * so SearchFrBlogs adds its strip by overriding updData and onInfateFromDb instead.
 */
package ru.obravo.social.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.miderel.base.L;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.AppConsts;
import ru.obravo.R;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.RefreshFragmentDb;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.RvAdapterBase;

abstract class SearchFrPhoto extends RefreshFragmentDb<InternalData.PictureElement>{

  private class Holder extends RecyclerView.ViewHolder{

    ImageView img;

    public Holder(View itemView) {
      super(itemView);

      img = itemView.findViewById(R.id.img);
      // Positions of -1, during removal or before layout, are ignored.
      img.setOnClickListener(v -> { if (getAdapterPosition() >= 0) openCard(data.get(getAdapterPosition()).getId()); });
    }
  }

  private class PhotoAdapter extends RvAdapterBase<Holder, InternalData.PictureElement> {

    public PhotoAdapter(List<InternalData.PictureElement> data, Context context) {
      super(data, context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.li_quad_img, parent, false);
      return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
      InternalData.PictureElement element = data.get(position);
      Glide.with(inflater.getContext())
          .load(element.getPicture())
          .apply(AppConsts.albumPicRO)
          .into(holder.img);

      // Passes the last index as the page: with 25 cells loaded, the next key is "24".
      if(shouldCallUpdRequest(position)) updData(data.size() -1, false);
    }

    @Override
    public int getItemCount() {
      return super.getItemCount();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  protected void noNetwork() {

  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
    // With GAP_HANDLING_NONE, the grid does not re-lay out cells to fill gaps that changes in item
    // heights leave.
    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    return layoutManager;
  }

  @Override
  protected final Single<List<InternalData.PictureElement>> createUpdDataRequest(long startElemId, String pageNum, boolean refresh) {
    L.e("ph createUpdDataRequest");

    return App.app.getElementsApi()
        .getElementsByType("photo", "grow_popularity", pageNum, 0, 1, 25, 3)
        .filter(feed -> "success".equalsIgnoreCase(feed.state))
        .toSingle()
        .map(feed -> feed.getData().getElements())
        .map(elements -> {

          List<DB_Data.Element> dbElements = DataParser.redrawFromAsserDataList_DBElements(elements);
          // Shuffled before caching, so the DB holds the same order the grid shows.
          Collections.shuffle(dbElements);
          return dbElements;
        })
        .observeOn(Schedulers.single())
        .doOnSuccess(elements -> updElementsCache(elements, refresh))
        .map(DataParser::convertDBintoPictureElement);
  }

  @Override
  protected final String getUpdOffsetKey(int numPage) {
    // The page number becomes a decimal string, for example 2 becomes "2".
    return "" + numPage;
  }

  @Override
  protected final RvAdapterBase generateAdapter(List<InternalData.PictureElement> data, Context context) {
    return new PhotoAdapter(data, context);
  }

  /**
   * Grid cells and blog previews both open an element by its id, passed under the "ID" key.
   * navController must already be set.
   */
  protected void openCard(long elemId) {
    Bundle args = new Bundle(1);
    args.putLong("ID", elemId);
    navController.navigate(R.id.toSingleFeedItem, args);
  }

  @Override
  protected final List<InternalData.PictureElement> restoreFromDb() {

    List<InternalData.PictureElement> data = ElementsDB.get().elements().get(dbStartID_, 1, assignedStackID_);
    // The cached pictures get full paths before the adapter loads them.
    DataParser.makeFullPicPath(data, 0);
    return data;
  }


}
