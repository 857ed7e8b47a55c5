/*
 * Shows one feed card for the element whose id is passed as the "ID" argument, read from the local
 * database rather than the network. The row is converted into a one-item list on a background
 * scheduler. On the main thread, the post name becomes the title and the list is handed to
 * onNewDataPortionCome. Errors and completion are ignored. updData is overridden to do nothing, so
 * no feed requests are made.
 */
package ru.obravo.social.elements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.basement.R;
import ru.obravo.data.InternalData;
import ru.obravo.data.DB_Data;
import ru.obravo.social.utills.data.DataParser;

public class SingleFeedItemFr extends FeedFr {
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feed_singlecard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        long param = getArguments().getLong("ID");
        title = view.findViewById(R.id.title);
        // The title is cleared first so it stays blank when the element has no name.
        if (null != title)
            title.setText("");

        disposables.add(ElementsDB.get().elements().get(param).map(item -> {
            List<DB_Data.PostedElementPublic> list = new ArrayList<>(1);

            list.add(DataParser.readPostedElementPublicFromDBElement(item, 1,
                    getCardImgWidth(item.getType() == 56)));
            return list;
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            grabTitle(list.get(0));
            onNewDataPortionCome(list, true);
        }, throwable -> {
        }, () -> {
        }));

        super.onViewCreated(view, savedInstanceState);
    }

    private void grabTitle(DB_Data.PostedElementPublic element) {
        if (element.getName() != null && !element.getName().isEmpty())
            title.setText(element.getName());
    }

    @Override
    protected void updData(int referenceId, boolean flatNumTimeIn) {
    }
}
