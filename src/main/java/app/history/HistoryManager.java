/*
 * Keeps the editor's undo/redo history as a circular chain of StickerChain records, driven through
 * one shared static subject. Selected entries append records, and step entries add up a shift that
 * loadPage applies once the canvas is idle or reports done. loadPage then publishes the new
 * position on the same subject. saveHistory writes the positions and records as JSON into the
 * "history" preferences, which getCurrentPicPath reads when no chain is held. bindStreams needs
 * chain and appContext set, since its handlers use both.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.miderel.base.arrays.CircularTreeBuffer;

import analytics.Analytics;
import app.editor.StickerData;
import app.map.gesture.CanvasEnv;
import app.map.gesture.TaggedValue;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import notifier.ChangeNotifier;

import java.util.Iterator;

import ru.obravo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryManager {
    public static Subject<HistoryEntry> entrySubject;
    public Context appContext;
    /** The original picture's path; EditorActivity.goToSave fills it from the "history" prefs. */
    public String _originalPath;

    /** The current step's picture, else the stored chain's record at its tracking position. */
    public final String getCurrentPicPath(Context context) throws JSONException {
        // The index wraps by capacity: tracking position 13 in a 10-slot chain reads slot 3.
        if (chain != null && chain._trackingPos >= 0) return chain.get(chain._trackingPos % chain.capacity).backgroundUrl;
        SharedPreferences prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        JSONArray stored = new JSONArray(prefs.getString("chain", "[]"));
        // The stored array is indexed by trackingPos modulo MAX_RECORDS, the same slot loadPage
        // reports as fileSlot.
        return new StickerChain(stored.getJSONObject(prefs.getInt("trackingPos", 0) % CanvasEnv.MAX_RECORDS)).backgroundUrl;
    }

    public CircularTreeBuffer<StickerChain> chain;
    public CompositeDisposable disposables;
    public long lastSaveTime;
    public int lastSavedPos;
    public String path = "";
    public int pendingCount;
    public int unsavedCount;

    public HistoryManager() {
        this.disposables = new CompositeDisposable();
        this.lastSavedPos = 0;
        // The subject is static and replaced on every construction, so only the latest manager's
        // subject is used. It is serialized so that onNext calls from several threads are
        // delivered one at a time.
        entrySubject = PublishSubject.<HistoryEntry>create().toSerialized();
    }

    public static void ensureHistoryDir() {
        // Exceptions are printed and swallowed, so callers carry on without the directory.
        try {
            FileHandle store = Gdx.files.local("history");
            if (!store.exists()) {
                store.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pendingCount is a running sum. Two undos while the canvas is busy leave it at -2 and emit
     * nothing; the done event then calls loadPage(-2), which zeroes it. When the canvas is idle,
     * the whole sum, including any held steps, is applied at once.
     */
    public final void bindStreams() {
        // New records (selected entries) are added to the chain; after more than three unsaved
        // adds the history is saved.
        this.disposables.add(entrySubject.filter(entry -> entry.selected).map(entry -> entry.value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(record -> {
                    this.chain.add(record);
                    ensureHistoryDir();
                    // The fourth unsaved add triggers a save: counts 1, 2 and 3 pass, 4 exceeds 3,
                    // and saveHistory resets the count to 0.
                    if (++this.unsavedCount > 3) {
                        saveHistory(this.appContext);
                    }
                }));

        // Steps back and forth (undo -1, redo 1) add up in pendingCount and are applied only while
        // the canvas is idle.
        this.disposables.add(entrySubject.filter(entry -> entry.code == 1298021703)
                .observeOn(AndroidSchedulers.mainThread())
                .map(entry -> this.pendingCount += entry.shift)
                .filter(step -> !CanvasEnv.busy.get())
                .subscribe(step -> loadPage(step, false)));

        // Changes published elsewhere in the app: when the canvas is done (12838220, 5), a step
        // held back while it was busy is applied.
        this.disposables.add(ChangeNotifier.events
                .filter(event -> event instanceof TaggedValue && ((TaggedValue<?>) event).matches(12838220, 5))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(event -> this.pendingCount != 0)
                .map(event -> this.pendingCount)
                .subscribe(step -> loadPage(step, false)));
    }

    public final void loadPage(int shift, boolean dirty) {
        // It is zeroed first so held steps are not applied twice; if the shift below fails, they
        // are dropped.
        this.pendingCount = 0;
        StickerChain stickerChain;
        try {
            // If the chain rejects the shift, it throws: the user gets an error toast and no entry
            // is published.
            stickerChain = this.chain.shiftTrackingPos(shift);
        } catch (Exception unused) {
            Toast.makeText(this.appContext, R.string.error102, 0).show();
            return;
        }
        // hasPrevious is true when the position lies after the first record, and hasNext when it
        // lies before the last record.
        HistoryEntry historyEntry = new HistoryEntry(129802171, stickerChain, 0, this.chain._trackingPos > this.chain._firstPos, this.chain._trackingPos < this.chain._lastPos);
        historyEntry.fileSlot = this.chain._trackingPos % CanvasEnv.MAX_RECORDS;
        historyEntry.isDirty = dirty;
        entrySubject.onNext(historyEntry);
    }

    public final void saveHistory(Context context) {
        this.lastSaveTime = System.currentTimeMillis();
        SharedPreferences.Editor edit = context.getSharedPreferences("history", 0).edit();
        edit.putString("path", this.path);
        edit.putInt("trackingPos", this.chain._trackingPos);
        edit.putInt("lastPos", this.chain._lastPos);
        edit.putInt("firstPos", this.chain._firstPos);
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
                // The sticker list is stored as a JSON string, not a nested array, and
                // StickerChain(JSONObject) parses it back from that string.
                json.put("stickersChain", stickersArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A record whose serialization failed partway is still added with the fields that were
            // put.
            array.put(json);
        }
        edit.putString("chain", array.toString());
        edit.apply();
        // apply writes asynchronously; after the reset, the next automatic save comes after four
        // more adds.
        this.unsavedCount = 0;
        Analytics.logEvent("history saved", this.lastSaveTime);
    }
}
