/*
 * Searches elements by the text typed into a search field and shows the results through the
 * inherited album feed. The field starts with the "tag" argument. Pressing Go hides the keyboard
 * and reloads from page 0 with refresh. Each page request reads the field's current text and asks
 * for 25 results.
 */
package ru.obravo.social.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.miderel.base.ui.KeyboardManager;

import io.reactivex.Single;

import java.util.List;

import ru.obravo.App;
import ru.obravo.R;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.data.InternalData;
import ru.obravo.social.elements.AlbumsFeedFr;

public class SearchFrByMsg extends AlbumsFeedFr {

  AutoCompleteTextView textView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Gives the inherited album field an id of 0 and empty strings, since this screen shows search
    // results rather than a real album.
    album = new InternalData.SimpleElement(0, "", "");
    return inflater.inflate(R.layout.fragment_search_fr_by_msg, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    textView = view.findViewById(R.id.searchTf);
    // getArguments() must not be null here.
    textView.setText(getArguments().getString("tag"));

    textView.setOnEditorActionListener((v, actionId, event) -> {
      // Only the Go action starts a search. Returning false leaves every other action to default
      // handling.
      if (actionId == EditorInfo.IME_ACTION_GO) {
        runSearch();
        return true;
      }
      return false;
    });
    super.onViewCreated(view, savedInstanceState);

    // rv is used only after super.onViewCreated. Tapping the list hides the keyboard.
    rv.setOnClickListener(v -> KeyboardManager.hideKeyboard(this));
  }

  private void runSearch() {
    KeyboardManager.hideKeyboard(this);
    updData(0, true);
  }

  @Override
  protected Single<List<MiscApi._Element>> createFeedUpdDataRequest(
      long dbStartID,
      String pageNum,
      boolean refresh
  ) {

    // Adding an empty string turns the field's Editable into a String. The text is read when each
    // request is built, so a later page uses whatever the field holds then.
    String tag = textView.getText() + "";
    return App.app.getElementsApi()
        .search(tag, pageNum, 25)
        .filter(feed -> "success".equalsIgnoreCase(feed.state))
        .toSingle()
        .map(feed -> feed.getData().getElements());
  }
}
