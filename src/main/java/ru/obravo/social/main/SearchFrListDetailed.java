package ru.obravo.social.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Single;

import java.util.List;

import ru.obravo.App;
import ru.obravo.R;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.data.InternalData;
import ru.obravo.data.DB_Data;
import ru.obravo.social.elements.FeedFr;

/**
 * Lists the latest elements of the same type as desiredELement and keeps that element in the list
 * after each clear.
 */
public class SearchFrListDetailed extends FeedFr {

  private DB_Data.PostedElementPublic desiredELement;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_search_list_detailed, container, false);
  }

  @Override
  protected Single<List<MiscApi._Element>> createFeedUpdDataRequest(long dbStartID, String pageNum, boolean refresh) {
    return App.app.getElementsApi()
        .getElementsByType(
            desiredELement.getType() == 56 ? "effect" : "resource",
            "latest",
            pageNum,
            desiredELement.getType(),
            0, 512, 3)
        .filter(feed -> "success".equalsIgnoreCase(feed.state))
        .toSingle()
        .map(feed -> feed.getData().getElements());
  }

  @Override
  protected void clearData() {
    super.clearData();
    // Added right after the base clear, so a reload keeps the element in the list.
    data.add(desiredELement);
  }
}
