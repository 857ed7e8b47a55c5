/*
 * Carries one history message on the manager's subject: a StickerChain payload, flags for whether
 * undo and redo remain, a pending step shift and the record's storage slot.
 */
package app.history;

import app.map.gesture.TaggedValue;

public final class HistoryEntry extends TaggedValue<StickerChain> {
    public boolean isDirty;
    public boolean hasPrevious;
    public boolean hasNext;
    public boolean isLocked;
    public int shift;
    public long fileSlot;

    public HistoryEntry() {
        // Uses the constant that HistoryManager's step stream filters on, so a default entry with
        // shift set requests an undo or redo.
        super(1298021703, 0, null);
        this.isLocked = false;
        this.isDirty = false;
    }

    public HistoryEntry(int tag, StickerChain stickerChain, int extra, boolean hasPrevious, boolean hasNext) {
        super(tag, extra, stickerChain);
        this.isLocked = false;
        this.isDirty = false;
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
    }
}
