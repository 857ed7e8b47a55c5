/*
 * Keeps an undo/redo chain of up to MAX_RECORDS_COUNT HRecords in a circular buffer and persists
 * it to SharedPreferences. Either activateAsNewInstance or activateAsRestoreInstance must run
 * first, because each one sets the buffer and context. Records published on recordsStream with
 * isNew are appended. HISTORY_SHIFT requests add up in pendingShift and are applied through
 * onShiftReq once CanvasEnv is not busy. onShiftReq then publishes the record at the new position
 * as a CANVAS_STATE event on the same stream.
 */
package ru.obravo.editor.core.data.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.miderel.base.L;
import com.miderel.base.arrays.CircularTreeBuffer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;

import org.json.JSONArray;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.core.R;
import ru.obravo.editor.core.CanvasEnv;
import ru.obravo.editor.core.other.iStateDependable;

public class History implements iStateDependable {

    /**
     * Each constructor replaces this static subject, so subscriptions made on an earlier subject
     * stop seeing events published on the new one.
     */
    public static Subject<HistoryEvent> recordsStream;
    public static final String FOLDER = "history";
    /**
     * This is both the buffer capacity and the modulus used for history image names and
     * counterPathID.
     */
    private static final int MAX_RECORDS_COUNT = 20;
    /**
     * Once addCount exceeds this value, the chain is saved, which happens on the fourth add after
     * each save.
     */
    private static final int STRAY_EDGE = 3;
    long saveTime;
    private int addCount;
    /**
     * This holds shift requests that arrive while the canvas is busy until they can be applied
     * together.
     */
    private int pendingShift;
    private Context mContext;
    private CompositeDisposable disposables = new CompositeDisposable();
    private String _originalPath = "";
    protected CircularTreeBuffer<HRecord> records;
    protected int lastSavedPos = 0;

    public History() {
        // Wrapping the subject with toSerialized lets onNext be called from several threads
        // without the calls overlapping.
        recordsStream = PublishSubject.<HistoryEvent>create().toSerialized();
    }

    public void activateAsRestoreInstance(Context context) {
        if (disposables != null)
            disposables.clear();

        records = new CircularTreeBuffer<>(MAX_RECORDS_COUNT);
        mContext = context;

        onRestore();
        checkIfHistoryFolderExist();
        connect();
        onShiftReq(0, false);
    }

    /**
     * The chain is seeded with one record that holds the original image and no stickers, the old
     * cache is wiped, and the result is published as the initial state.
     */
    public void activateAsNewInstance(String originalPath, Context context) {
        if (disposables != null)
            disposables.clear();

        records = new CircularTreeBuffer<>(MAX_RECORDS_COUNT);
        mContext = context;
        _originalPath = originalPath;

        records.add(new HRecord(_originalPath, new ArrayList<>()));
        // The cache must be cleared before save, or the save would write the new seed record and
        // then have it erased.
        clearCacheFiles(context);
        checkIfHistoryFolderExist();
        save(mContext);
        connect();
        onShiftReq(0, true);
    }

    /**
     * Events published by onShiftReq have isNew false and are not HISTORY_SHIFT, so they never
     * come back here as additions or shifts.
     */
    private void connect() {
        disposables.add(
                recordsStream
                        .filter(e -> e.isNew)
                        .map(event -> (HRecord) event.data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::addRecord));
        disposables.add(
                recordsStream
                        .filter(action -> action.is(HistoryEvent.HISTORY_SHIFT))
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(event -> pendingShift += event.shift)
                        .filter(l -> !CanvasEnv.busy.get())
                        .subscribe(l -> onShiftReq(l, false))
        );
        disposables.add(
                GlTalkyActivity.notifyStream
                        .filter(e -> e.is(12838220, 5))
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(e -> pendingShift != 0)
                        .map(e -> pendingShift)
                        .subscribe(l -> onShiftReq(l, false))
        );
    }

    protected void addRecord(HRecord record) {
        records.add(record);
        checkIfHistoryFolderExist();
        // This counter is reset only by save, so an unsaved tail of up to three records can be
        // lost if the process ends before onStop.
        if (++addCount > STRAY_EDGE) {
            save(mContext);
        }
    }

    /**
     * pendingShift is cleared first because the shift being applied already includes it. If moving
     * the position throws, a toast is shown and no event is published.
     */
    public void onShiftReq(int shift, boolean asInitial) {
        pendingShift = 0;
        HRecord record;
        try {
            record = records.shiftTrackingPos(shift);
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.error102, Toast.LENGTH_SHORT).show();
            return;
        }
        HistoryEvent event = new HistoryEvent(
                HistoryEvent.CANVAS_STATE,
                record,
                0,
                records.hasPrevious(),
                records.hasNext());
        // This matches the slot used by generateNameFromCounter, so tracking position 23 gives 3,
        // which is history/3.jpg.
        event.counterPathID = records._trackingPos % MAX_RECORDS_COUNT;
        event.asInitial = asInitial;
        recordsStream.onNext(event);
    }

    @Override
    public void onRestart() {
        // A null context means neither activate method has run, so there is nothing to reconnect.
        if (mContext == null) {
            return;
        }
        checkIfHistoryFolderExist();
        connect();
    }

    @Override
    public void onStop() {
        disposables.clear();
        if (mContext == null) {
            return;
        }
        save(mContext);
    }

    /**
     * Saving stores the three buffer positions with the full record chain, in the buffer's
     * iteration order. apply writes the data in the background.
     */
    private void save(Context context) {
        saveTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = context
                .getSharedPreferences(FOLDER, Context.MODE_PRIVATE)
                .edit();
        editor.putString("path", _originalPath);
        editor.putInt("trackingPos", records._trackingPos);
        editor.putInt("lastPos", records._lastPos);
        editor.putInt("firstPos", records._firstPos);
        editor.putLong("saveDateStamp", System.currentTimeMillis());
        editor.putInt("lastSavedPos", lastSavedPos);

        JSONArray data = new JSONArray();
        for (HRecord record : records) {
            data.put(record.compress());
        }
        editor.putString("chain", data.toString());
        editor.apply();
        addCount = 0;
        L.t("history saved", saveTime);
    }

    private void onRestore() {
        SharedPreferences prefs = mContext.getSharedPreferences(FOLDER, Context.MODE_PRIVATE);
        // If no path or chain is stored, the method returns and leaves the newly created empty
        // buffer unchanged.
        _originalPath = prefs.getString("path", null);
        if (_originalPath == null) return;
        String json;
        json = prefs.getString("chain", null);
        if (json == null) return;
        JSONArray chain;
        try {
            chain = new JSONArray(json);
            // At most MAX_RECORDS_COUNT entries are read. The positions are assigned only after
            // all records are loaded, so the stored values are the ones that remain.
            for (int i = 0; i < chain.length() && i < MAX_RECORDS_COUNT; i++) {
                if (i < records.size())
                    records.set(i, new HRecord(chain.getJSONObject(i)));
                else
                    records.add(new HRecord(chain.getJSONObject(i)));
            }
            records._lastPos = prefs.getInt("lastPos", 0);
            records._trackingPos = prefs.getInt("trackingPos", 0);
            records._firstPos = prefs.getInt("firstPos", 0);
        } catch (Exception e) {
            // Corrupt data falls back to a single record holding the original image, while
            // lastSavedPos is still read below.
            records = new CircularTreeBuffer<>(MAX_RECORDS_COUNT);
            records.add(new HRecord(_originalPath, new ArrayList<>()));
            e.printStackTrace();
        }
        lastSavedPos = prefs.getInt("lastSavedPos", 0);
    }

    public static void clearCacheFiles(Context context) {
        try {
            context.getSharedPreferences(FOLDER, Context.MODE_PRIVATE).edit().clear().apply();
            Gdx.files.local(FOLDER).emptyDirectory();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * For example, counter 25 gives history/5.jpg, so names repeat every MAX_RECORDS_COUNT counts.
     */
    public static String generateNameFromCounter(long counter) {
        return FOLDER + "/" + counter % MAX_RECORDS_COUNT + ".jpg";
    }

    private void checkIfHistoryFolderExist() {
        try {
            FileHandle folder = Gdx.files.local(FOLDER);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOriginalPath(Context context) {
        // The path can be null after a restore that found no stored path, so it is read again from
        // preferences on demand.
        if (_originalPath == null) {
            _originalPath = context.getSharedPreferences(FOLDER, Context.MODE_PRIVATE).getString("path", null);
        }
        return _originalPath;
    }

}
