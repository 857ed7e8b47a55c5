/*
 * Base fragment for a swipe-to-refresh list. Subclasses supply the adapter, the request for a page
 * of items and the key for the next page. This class runs the request off the main thread and
 * merges the result into the shared data list. A request for position 0 replaces the list, and any
 * other position appends after the current items. The refresh spinner stops when a request ends,
 * whether it succeeded or failed.
 */
package ru.obravo.social.utills;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.SessionKeeper;
import ru.obravo.basement.R;
import ru.obravo.utills.RvAdapterBase;
import ru.obravo.utills.UtilityFragment;

@Deprecated
public abstract class RefreshFragment<DataType> extends UtilityFragment {

    protected static final String USER_ID = "ID";

    protected RvAdapterBase adapter;
    protected long userID;

    public List<DataType> data = new ArrayList<>();
    protected SwipeRefreshLayout refresh;
    protected RecyclerView rv;
    /**
     * Position passed to the latest updData call. A value of 0 marks a full reload, so
     * onNewDataPortionCome replaces the list instead of appending to it.
     */
    private int lastUpdPosHolder_ = 0;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh = view.findViewById(R.id.refresh);
        if (refresh !=null){
            refresh.setRefreshing(false);
            refresh.setOnRefreshListener(()->updData(0));
        }
        // The default is the signed-in user's id, or 0 when there is no session. A USER_ID
        // argument overrides it.
        long userID = SessionKeeper.current()==null?0:SessionKeeper.current().user.getId();
        this.userID = getArguments() != null ? getArguments().getLong(USER_ID, userID) : userID;
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(createLayoutManager());
        rv.setAdapter(adapter = generateAdapter(data, getContext()));
        // Loads only when the list is empty, so data kept across view recreation is shown without
        // a new request.
        if(data.isEmpty())
            updData(0);
    }


    protected void restoreDataFromDB(long dbStartID_){
        lastUpdPosHolder_=0;
        if (refresh !=null){
            refresh.setRefreshing(false);
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return linearLayoutManager;
    }

    protected abstract RvAdapterBase generateAdapter(List<DataType> data, Context context);

    private void updData(long from, String startKey) {
        disposables.add(
                createUpdDataRequest(from, startKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            if (refresh != null) refresh.setRefreshing(false);
                        })
                        .subscribe(this::onNewDataPortionCome,e->noNetwork())
        );
    }

    /**
     * Any running request is cancelled first, so an older response cannot arrive after a newer
     * one. The position is recorded before the request starts so the result is merged the right
     * way.
     */
    protected void updData(int lastElementPos) {
        disposables.clear();
        lastUpdPosHolder_=lastElementPos;
        updData(userID, getUpdOffsetKey(lastElementPos));
    }

    protected abstract Single<List<DataType>> createUpdDataRequest(long from, String startKey);

    protected abstract String getUpdOffsetKey(int lastElementPos);

    /**
     * For example, with 20 items held and a 10-item page for a non-zero position, the page is
     * appended and the adapter is told that 10 items were inserted at position 20.
     */
    protected void onNewDataPortionCome(List<DataType> list) {
        if(lastUpdPosHolder_==0){
           clearData();
            data.addAll(list);
            adapter.fireDataSetChanged();
        }else {
            int startID=data.size();
            data.addAll(list);
            adapter.fireItemRangeInserted(startID,list.size());
        }
    }

    protected void clearData(){
        data.clear();
    }

    @Override
    public void scrollUp() {
        rv.scrollToPosition(0);
    }
}
