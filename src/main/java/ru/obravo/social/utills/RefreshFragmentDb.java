/*
 * Base fragment for a list filled either from a local database or from the network. Subclasses
 * provide the adapter, the database read, the network page request and the next-page key. This
 * class runs those on background schedulers and merges results into the shared data list on the
 * main thread. It also keeps the RecyclerView scroll position across state saves. A first network
 * portion replaces the list, while later portions and database restores append to it. Arguments
 * carry the user id, a caching mask and a stack id.
 */
package ru.obravo.social.utills;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.basement.R;
import ru.obravo.data.DB_Data;
import ru.obravo.utills.RvAdapterBase;
import ru.obravo.utills.UtilityFragment;

public abstract class RefreshFragmentDb<DataType> extends UtilityFragment {

    public static final String USER_ID = "ID";
    protected static final String SCROLLY = "SCROLLY";

    protected RvAdapterBase adapter;
    protected long userID;

    public List<DataType> data = new ArrayList<>();
    protected SwipeRefreshLayout refresh;
    protected RecyclerView rv;
    protected NavController navController;
    private Parcelable state;
    /**
     * Caching mask read from the CACHING_MASK argument and passed to each element cache write.
     */
    protected int mask_ = 0;
    protected int assignedStackID_;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
             mask_ = getArguments().getInt("CACHING_MASK", 0);
             assignedStackID_=getArguments().getInt("multyStackID",0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        refresh = view.findViewById(R.id.refresh);
        if (refresh != null) {
            refresh.setRefreshing(false);
            refresh.setOnRefreshListener(() -> updData(0,true));
        }
        this.userID = getArguments() != null ? getArguments().getLong(USER_ID, 0) : 0;
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(createLayoutManager());
        rv.setAdapter(adapter = generateAdapter(data, getContext()));
        // A scroll state saved earlier is held until database data arrives, and is then applied in
        // onDataRestoredFromDb.
        if (savedInstanceState != null) {
            state = savedInstanceState.getParcelable(SCROLLY);
        }
        // A view outside a navigation graph makes findNavController throw. The exception is
        // swallowed and navController stays null.
        try {
            navController = Navigation.findNavController(view);
        } catch (Exception e) {
        }
        // The superclass call comes last, after the adapter, user id and saved scroll state are in
        // place.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onInflateFromNet() {
        updData(0,false);
    }

    @Override
    protected void onInfateFromDb(long dbRevision) {
        if (refresh != null) {
            refresh.setRefreshing(false);
        }
    // The database read runs on the single-thread scheduler. If it throws, the list is loaded from
    // the network instead.
    disposables.add(
            Single.fromCallable(this::restoreFromDb)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::onDataRestoredFromDb,e->onInflateFromNet())
    );
    }

    protected abstract List<DataType> restoreFromDb();

    protected abstract RvAdapterBase generateAdapter(List<DataType> data, Context context);

    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return linearLayoutManager;
    }

    private void updData(long from, String startKey,boolean firstPortion) {
        disposables.add(
                createUpdDataRequest(from, startKey,firstPortion)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            if (refresh != null) refresh.setRefreshing(false);
                        })
                        .subscribe(list -> onNewDataPortionCome(list,firstPortion), e -> noNetwork())
        );
    }

    /**
     * Clearing disposables cancels every pending load, including a database restore, before the
     * new request starts.
     */
    protected void updData(int lastElementPos, boolean firstPortion) {
        disposables.clear();
        updData(userID, getUpdOffsetKey(lastElementPos),firstPortion);
    }

    protected abstract Single<List<DataType>> createUpdDataRequest(long from, String startKey,boolean firstPortion);

    protected abstract String getUpdOffsetKey(int lastElementPos);

    /**
     * A negative dbStartID_ is raised to 0 before merging. For example, with 20 items held, a
     * non-first portion of 10 is added at the end and the adapter is told that 10 items were
     * inserted at position 20.
     */
    protected void onNewDataPortionCome(List<DataType> list,boolean firstPortion) {
        if(dbStartID_<0)
            dbStartID_=0;
        if (firstPortion) {
            clearData();
            data.addAll(list);
            adapter.fireDataSetChanged();
        } else {
            int startID = data.size();
            data.addAll(list);
            adapter.fireItemRangeInserted(startID, list.size());
        }
    }

     /**
      * Writes network elements to the element cache under mask_. A first portion resets the cache
      * from dbStartID_ unless extBSMng_ is set. Other portions, and any portion when extBSMng_ is
      * set, go through updateOrAdd.
      */
     protected final void updElementsCache(List<DB_Data.Element> list,boolean firstPortion){
         if (!extBSMng_&&firstPortion)
             ElementsDB.get().elements().reset(dbStartID_,list,mask_);
         else
             ElementsDB.get().elements().updateOrAdd(list,mask_);
     }

    protected void clearData() {
        data.clear();
    }

    @Override
    public void scrollUp() {
        if (rv != null)
            rv.scrollToPosition(0);
    }

    @Override
    protected void onTrimMemory() {
        super.onTrimMemory();
        data.clear();
    }

    /**
     * Restored rows are appended as a non-first portion. The saved scroll position is applied only
     * after they are in the adapter, so the layout manager has items to scroll to.
     */
    protected void onDataRestoredFromDb(List<DataType> list){
        onNewDataPortionCome(list,false);
        if (state != null)
            onRestoreScroll(state);
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        onSaveScroll(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Captures the layout manager state into state and, when a bundle is given, into that bundle
     * under SCROLLY. Nothing is saved before the list and its layout manager exist.
     */
    protected void onSaveScroll(@Nullable Bundle bundle) {
        if (rv != null && rv.getLayoutManager() != null) {
            state = rv.getLayoutManager().onSaveInstanceState();
            if (bundle != null)
                bundle.putParcelable(SCROLLY, state);
        }
    }

    protected void onRestoreScroll(Parcelable parcelable) {
        rv.getLayoutManager().onRestoreInstanceState(parcelable);
    }
}
