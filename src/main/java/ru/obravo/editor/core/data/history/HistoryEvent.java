/*
 * Event type carried on History.recordsStream, holding an HRecord payload. CANVAS_STATE events
 * report the current record, with left and right meaning that a previous or next record exists.
 * HISTORY_SHIFT events carry only a shift amount.
 */
package ru.obravo.editor.core.data.history;

import ru.obravo.editor.core.Event;

public class HistoryEvent extends Event<HRecord> {

    public static final int CANVAS_STATE = 129802171;
    public static final int HISTORY_SHIFT = 1298021703;
    public boolean left, right;
    public long counterPathID;
    public boolean stickers;
    public boolean isNew = false;
    public int shift;
    public boolean asInitial = false;

    public HistoryEvent(int _action, int _value) {
        super(_action, null, _value);
    }

    /**
     * The two-int form stores a shift alongside the action and value.
     */
    public HistoryEvent(int _action, int shift, int _value) {
        super(_action, null, _value);
        this.shift = shift;
    }

    public HistoryEvent(int _action, HRecord o, int _value, boolean left, boolean right) {
        super(_action, o, _value);
        this.right = right;
        this.left = left;
        setStickersFlag(o);
    }

    public void setStickersFlag(HRecord o) {
        // The flag is true only for a non-null record whose sticker list has at least one entry.
        stickers = o != null && o.stickers != null && o.stickers.size() > 0;
    }

    /**
     * isNew makes History append this record. left is true and right is false, because a new entry
     * has no redo step after it.
     */
    public static HistoryEvent newEnv(HRecord environment) {
        HistoryEvent e = new HistoryEvent(CANVAS_STATE, environment, 1, true, false);
        e.right = false;
        e.left = true;
        e.isNew = true;
        return e;
    }

    /**
     * History adds the shift to its pending total, where a negative amount moves back through the
     * chain.
     */
    public static HistoryEvent shift(int shift) {
        HistoryEvent e = new HistoryEvent(HISTORY_SHIFT, 0);
        e.shift = shift;
        return e;
    }
}
