/*
 * Searches resources of one type by the text in the search field, reusing EditorFeedFr's grid with
 * owner names shown. The request reads the field's current text each time it is built. An empty
 * field pages through a popularity-sorted list, and non-empty text uses the search endpoint.
 * Pressing Go or clearing the field calls runSearch, which restarts loading from index 0 and hides
 * the keyboard. textView must be assigned before any request is built, because
 * createFeedUpdDataRequest dereferences it.
 */
package ru.obravo.editor.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.miderel.base.L;
import com.miderel.base.ui.KeyboardManager;

import io.reactivex.Single;

import java.util.List;

import ru.obravo.App;
import ru.obravo.api.MiscApi;
import ru.obravo.data.DB_Data;
import ru.obravo.photoeditor.R;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.RvAdapterBase;

/**
 * Фрагмент с поиском ресурсов по имени.
 * При пустом запросе показывается список ресурсов, отсортированный по популярности
 */
public class EditorSearchFr extends EditorFeedFr {

    /**
     * The same seed is sent with every page of the popularity list for as long as this view
     * exists. A new seed is drawn each time the view is recreated.
     */
    private int seed;

    public static EditorSearchFr newInstance(int resourceToolType, int cachingMask) {
        EditorSearchFr eff = new EditorSearchFr();
        eff.setArguments(genArgs(resourceToolType, cachingMask));
        return eff;
    }

    /**
     * Assigned in onViewCreated before the base setup, which may trigger the first data request.
     */
    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Math.random() lies in [0, 1), so the seed lies in 0 to 999999. For example, 0.4237
        // becomes 423700.
        this.seed = ((int)(Math.random() * 1000000));
        return inflater.inflate(R.layout.fragment_feed_editor_search, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {

        this.textView = v.findViewById(R.id.searchTf);

        super.onViewCreated(v, b);

        // Only IME_ACTION_GO is handled and consumed; other actions return false and keep their
        // default handling.
        textView.setOnEditorActionListener((view, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_GO) {
                runSearch("" + textView.getText());
                return true;
            }

            return false;
        });

        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field reloads the popularity list straight away, without waiting
                // for Go.
                if (textView.getText().length() == 0) {
                    runSearch("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

    }

    @Override
    protected Single<List<MiscApi._Element>> createFeedUpdDataRequest(
            long indexInTop, String offsetKey, boolean zeroCall) {
        // The branch is chosen from the field's text at the moment the request is built, not from
        // the string given to runSearch.
        if (textView.getText().length() == 0) {

            if (textView.getText().length() <= 0) {
                L.e("567");
            }

            // The popularity list is requested 25 items at a time from offsetKey, with the
            // per-view seed. Non-"success" responses make toSingle fail with
            // NoSuchElementException.
            return App.app.getElementsApi().getElementsByType(
                    DataParser.getTypeGroup(resourceType),
                    "grow_popularity",
                    offsetKey, resourceType, seed, 25, 3)
                    .filter((feed) -> "success".equalsIgnoreCase(feed.state))
                    .toSingle()
                    .map((response) -> response.getData().getElements());
        } else {
            // Search results are also paged 25 at a time by offsetKey.
            return App.app.getElementsApi().search(textView.getText().toString(),
                    DataParser.getTypeGroup(resourceType),
                    resourceType,
                    offsetKey, 25
            ).filter((feed) -> "success".equalsIgnoreCase(feed.state))
                    .toSingle()
                    .map((response) -> response.getData().getElements());
        }
    }


    @Override
    protected RvAdapterBase generateAdapter(List<DB_Data.PostedElement> data, Context context) {
        // Replaces the parent's adapter so that each cell also shows the owner's name.
        return new TitledAdapter(data, context);
    }


    private void runSearch(String s) {
        // Index 0 with true restarts the list from the beginning.
        updData(0,true);

        KeyboardManager.hideKeyboard(this);
    }

    /**
     * Reuses the parent's cell binding and adds the owner's name.
     */
    protected class TitledAdapter extends Adapter {

        public TitledAdapter(List<DB_Data.PostedElement> data, Context context) {
            super(data, context);
        }

        @Override
        public EditorFeedFr.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Миниатюры и имена - все
            EditorFeedFr.Holder h = super.onCreateViewHolder(parent, viewType);
            // The parent holder hides nickname, so it is shown again for search results.
            h.nickname.setVisibility(View.VISIBLE);
            return h;
        }

        @Override
        public void onBindViewHolder(EditorFeedFr.Holder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Each element needs an owner, because getOwner() is dereferenced directly.
            DB_Data.PostedElement e = data.get(position);
            // Вставляем имя владельца ресурса
            holder.nickname.setText(e.getOwner().getName());
        }
    }

}
