package app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.c0_2;

import app.actions.ListDelegateTask;
import analytics.Analytics;
import backstack.BattleController;
import app.backstack.CompositeCallback;
import callbacks.EntryFilter;
import callbacks.EntryMapper;
import app.callbacks.FlagFilter;
import app.callbacks.ListSizeFilter;
import app.callbacks.MixedFilter2;
import channel.BroadcastChannel;
import channel.Channel;
import disposable.DisposableBag;
import app.editor.StickerData;
import functions.Callbacks;
import listeners.EntryListener;
import notifier.ChangeNotifier;
import observers.CallbackObserver;
import operators.FilterStage;
import operators.MapStage;
import polls.PollManager;
import rules.StateListener;
import schedulers.UiScheduler;
import storage.FileStore;
import stream.Stream;
import tracking.TrackingList;

import java.util.Iterator;

import ru.obravo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryManager {
    public static Channel<HistoryEntry> entrySubject;
    public Context appContext;
    public TrackingList<StickerChain> chain;
    public DisposableBag disposables;
    public long lastSaveTime;
    public int lastSavedPos;
    public String path = "";
    public int pendingCount;
    public int unsavedCount;

    /**
     * entrySubject is static and replaced on every construction. Streams bound to an earlier
     * instance keep the old channel.
     */
    public HistoryManager() {
        DisposableBag disposableBag = new DisposableBag();
        this.disposables = disposableBag;
        this.lastSavedPos = 0;
        entrySubject = new BroadcastChannel<HistoryEntry>().serialized();
    }

    /**
     * Creates the "history" store only if it does not already exist. Any exception is printed and
     * swallowed.
     */
    public static void clearHistoryFile() {
        try {
            c0_2.e.getClass();
            FileStore store = new FileStore(null, "history", 5);
            if (!store.exists()) {
                store.create();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call after construction so every stream reads the current entrySubject. Each observer goes
     * into disposables so all three can be released together. Every stream delivers on the UI
     * scheduler.
     */
    public final void bindStreams() {
        // History entries, delivered on the UI scheduler
        Stream entryStream = new MapStage<>(new FilterStage<>(entrySubject, new FlagFilter(4)), new EntryMapper(9)).deliverOn(UiScheduler.get());
        CallbackObserver entryObserver = new CallbackObserver<>(new EntryListener(3, this), Callbacks.ON_ERROR, Callbacks.NO_ACTION);
        entryStream.subscribe(entryObserver);
        this.disposables.add(entryObserver);

        Stream stateStream = new FilterStage<>(new MapStage<>(new FilterStage<>(entrySubject, new MixedFilter2(9)).deliverOn(UiScheduler.get()), new ListDelegateTask(3, this)), new EntryFilter(6));
        CallbackObserver stateObserver = new CallbackObserver<>(new StateListener(2, this), Callbacks.ON_ERROR, Callbacks.NO_ACTION);
        stateStream.subscribe(stateObserver);
        this.disposables.add(stateObserver);

        // Changes published elsewhere in the app
        Stream changeStream = new MapStage<>(new FilterStage<>(new FilterStage<>(ChangeNotifier.events, new ListSizeFilter(4)).deliverOn(UiScheduler.get()), new PollManager(this)), new BattleController(this));
        CallbackObserver changeObserver = new CallbackObserver<>(new CompositeCallback(3, this), Callbacks.ON_ERROR, Callbacks.NO_ACTION);
        changeStream.subscribe(changeObserver);
        this.disposables.add(changeObserver);
    }

    /**
     * pendingCount is reset even when the lookup fails. If it fails, only a toast is shown and no
     * entry is emitted.
     */
    public final void loadPage(int position, boolean dirty) {
        int trackingPos;
        TrackingList<StickerChain> trackingList;
        boolean defaultFlag = false;
        this.pendingCount = 0;
        StickerChain stickerChain;
        try {
            stickerChain = this.chain.select(position);
        } catch (Exception unused) {
            Toast.makeText(this.appContext, R.string.error102, 0).show();
            return;
        }
        // The fourth argument is true when a position exists before trackingPos. The fifth is true
        // when one exists after it.
        HistoryEntry historyEntry = new HistoryEntry(129802171, stickerChain, 0, (trackingPos = (trackingList = this.chain).trackingPos) > trackingList.firstPos, trackingPos < trackingList.lastPos ? true : defaultFlag);
        // Keeps trackingPos modulo 20, so position 47 gives 7.
        historyEntry.timestamp = this.chain.trackingPos % 20;
        historyEntry.isDirty = dirty;
        entrySubject.emit(historyEntry);
    }

    /**
     * Key names must match what StickerChain and HistoryRestorer read back. trackingPos, lastPos
     * and firstPos are stored separately from the chain array.
     */
    public final void saveHistory(Context context) {
        this.lastSaveTime = System.currentTimeMillis();
        SharedPreferences.Editor edit = context.getSharedPreferences("history", 0).edit();
        edit.putString("path", this.path);
        TrackingList<StickerChain> trackingList = this.chain;
        edit.putInt("trackingPos", trackingList.trackingPos);
        edit.putInt("lastPos", this.chain.lastPos);
        edit.putInt("firstPos", this.chain.firstPos);
        edit.putLong("saveDateStamp", System.currentTimeMillis());
        edit.putInt("lastSavedPos", this.lastSavedPos);
        JSONArray array = new JSONArray();
        Iterator it = this.chain.iterator();
        while (it.hasNext()) {
            StickerChain stickerChain = (StickerChain) it.next();
            JSONObject json = new JSONObject();
            try {
                json.put("backgroundUrl", stickerChain.backgroundUrl);
                JSONArray stickersArray = new JSONArray();
                Iterator it2 = stickerChain.stickers.iterator();
                while (it2.hasNext()) {
                    stickersArray.put(((StickerData) it2.next()).toJson());
                }
                // Stored as a string, not a nested array, because StickerChain reads it with
                // getString.
                json.put("stickersChain", stickersArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An entry is appended even if a put failed, holding whatever fields were set.
            array.put(json);
        }
        edit.putString("chain", array.toString());
        // apply() writes asynchronously. The counters below reset as soon as the write is queued.
        edit.apply();
        this.unsavedCount = 0;
        Analytics.logEvent("history saved", this.lastSaveTime);
    }
}
