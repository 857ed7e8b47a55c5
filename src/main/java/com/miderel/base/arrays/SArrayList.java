package com.miderel.base.arrays;

import java.util.ArrayList;

/**
 * A list with one selected item. c() is the selected item and c(i) selects item i and returns it.
 * Built with followAdd, each add selects the added item.
 */
public class SArrayList<T> extends ArrayList<T> {
    private int currentID;
    private final boolean followAdd;

    public SArrayList() {
        this(10, false);
    }

    public SArrayList(int capacity) {
        this(capacity, false);
    }

    public SArrayList(int capacity, boolean followAdd) {
        super(capacity);
        this.followAdd = followAdd;
    }

    @Override
    public boolean add(T t) {
        boolean added = super.add(t);
        if (followAdd) currentID = size() - 1;
        return added;
    }

    @Override
    public void clear() {
        super.clear();
        currentID = 0;
    }

    public T c() {
        return get(currentID);
    }

    public T c(int id) {
        currentID = id;
        return get(id);
    }

    public int getCurrentID() {
        return currentID;
    }

    public void setCurrentID(int currentID) {
        this.currentID = currentID;
    }
}
