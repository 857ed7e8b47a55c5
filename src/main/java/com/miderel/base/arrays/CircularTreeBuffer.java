package com.miderel.base.arrays;

import java.util.ArrayList;

/**
 * A history of at most capacity records. Positions count up from 0 for ever; a record lives in slot
 * position % capacity, so the oldest one is overwritten once capacity is reached. _trackingPos is
 * the current record, _firstPos the oldest still kept and _lastPos the newest. Adding after a step
 * back drops the records after the current one (a new branch). Empty, the positions are -1, -1 and 0.
 */
public class CircularTreeBuffer<T> extends ArrayList<T> {
    public final int capacity;
    public int _trackingPos = -1;
    public int _lastPos = -1;
    public int _firstPos = 0;

    public CircularTreeBuffer(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    /** Puts the record after the current one and makes it the current and newest. */
    @Override
    public boolean add(T record) {
        int pos = _trackingPos + 1;
        int slot = pos % capacity;
        if (slot < size()) {
            set(slot, record);
        } else {
            super.add(record);
        }
        _trackingPos = _lastPos = pos;
        if (_lastPos - _firstPos >= capacity) _firstPos = _lastPos - capacity + 1;
        return true;
    }

    /** Moves the current position by shift (negative = back) and returns that record; outside the kept range it throws. */
    public T shiftTrackingPos(int shift) {
        int pos = _trackingPos + shift;
        if (pos < _firstPos || pos > _lastPos || pos < 0) {
            throw new IndexOutOfBoundsException("position " + pos + " outside " + _firstPos + ".." + _lastPos);
        }
        _trackingPos = pos;
        return get(pos % capacity);
    }

    public boolean hasPrevious() {
        return _trackingPos > _firstPos;
    }

    public boolean hasNext() {
        return _trackingPos < _lastPos;
    }
}
