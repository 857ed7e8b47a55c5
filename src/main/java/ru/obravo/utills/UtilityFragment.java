/*
 * Base fragment that reads navigation options from its arguments and, once its view exists,
 * chooses between loading content from the network and restoring it from the local ElementsDB
 * cache. A start id in that cache marks where this fragment's entries begin; it is taken from the
 * database's back-stack count on first show, kept across view recreation and saved state, and used
 * by clearAssociatedBackStack to delete entries from that point. Subclasses override the empty
 * hooks.
 */
package ru.obravo.utills;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miderel.base.L;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.basement.R;

public abstract class UtilityFragment extends Fragment {

    public static final String MULTY_STACK_ID = "multyStackID";
    public static final String CACHING_MASK = "CACHING_MASK";
    public static final String NO_DB_CACHING = "NO_DB_CACHING";
    public static final String EXTERNAL_BACK_STACK_MANAGMENT = "EXTERNAL_BACK_STACK_MANAGMENT";
    protected static final String DB_CACHING_START_ID = "_db_start_id";

    protected boolean extBSMng_ = false;
    protected boolean noDB_ = false;
    protected int assignedStackID_;
    protected long dbStartID_ = -1L;

    protected CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flags stay false and the stack id stays 0.
        if (getArguments() == null)
            return;
        extBSMng_ = getArguments().getBoolean(EXTERNAL_BACK_STACK_MANAGMENT, false);
        noDB_ = getArguments().getBoolean(NO_DB_CACHING, false);

        assignedStackID_ = getArguments().getInt(MULTY_STACK_ID, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (noDB_) {
            onInflateFromNet();
            return;
        }

        // The start id is looked up only when neither the field nor saved state holds one; a
        // restored value is assigned inside the condition and sends the fragment to the database
        // path.
        if (dbStartID_ == -1 && (savedInstanceState == null || (dbStartID_ = savedInstanceState.getLong(DB_CACHING_START_ID, -1)) == -1)) {
            disposables.add(ElementsDB.get().elements()
                    .getBackStackCount()
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(id -> {
                        dbStartID_ = id;
                        onInflateFromNet();
                    }, e -> onInflateFromNet(), this::onInflateFromNet));
        } else {
            onInfateFromDb(dbStartID_);
        }
    }


    protected void noNetwork() {
        Toast.makeText(getContext(), R.string.connection_problem, Toast.LENGTH_SHORT).show();
    }

    protected void onInflateFromNet() {
    }


    protected void onInfateFromDb(long id) {
    }

    /**
     * Clearing drops a pending back-stack query, so no inflate hook runs against a destroyed view.
     */
    public void onDestroyView() {
        L.e("onDestroyView");
        disposables.clear();
        super.onDestroyView();
        onTrimMemory();
    }

    protected void onTrimMemory() {

    }

    protected boolean authRequired() {
        // The host activity must implement IActivity; otherwise the cast throws.
        return ((IActivity) getActivity()).authAtWill();
    }

    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    public void scrollUp() {
    }


    public final void clearAssociatedBackStack() {
        L.e("clearAssociatedBackStack");

        // Also skipped when EXTERNAL_BACK_STACK_MANAGMENT was set in the arguments.
        if (dbStartID_ == -1 || extBSMng_)
            return;//nothing to clear

        disposables.add(ElementsDB.get().elements()
                .clearTraceFrom(dbStartID_, assignedStackID_)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, e -> L.w("clearAssociatedBackStack err")));
    }

    public void onSaveInstanceState(Bundle bundle) {
        // With external management the start id is not saved, so a recreated fragment queries it
        // again.
        if (!extBSMng_)
            bundle.putLong(DB_CACHING_START_ID, dbStartID_);
        super.onSaveInstanceState(bundle);
    }

    public boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the device is treated as connected.
        if (cm == null)
            return true;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
