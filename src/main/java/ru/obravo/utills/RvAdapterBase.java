/*
 * Base RecyclerView adapter over a caller-supplied list, with a busy flag that limits near-end
 * load requests to one until the subclass reports new data.
 */
package ru.obravo.utills;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RvAdapterBase <T extends RecyclerView.ViewHolder, DataType> extends RecyclerView.Adapter<T>{
    protected final LayoutInflater inflater;
    public List<DataType> data;
    public boolean _busy = false;
    public int edge = 10;

    public RvAdapterBase(List<DataType> dt,  Context cnx) {
        inflater = LayoutInflater.from(cnx);
        data = dt;
    }

    /**
     * Example with edge 10 and 30 items: position 21 is 9 from the end and returns true, position
     * 20 is 10 away and returns false; busy stays set until a fire method runs.
     */
    protected boolean shouldCallUpdRequest(int i) {
        if (_busy || data.size() <= edge || data.size() - i >= edge)
            return false;
        _busy = true;
        return true;
    }

    public void fireDataSetChanged() {
        notifyDataSetChanged();
        _busy = false;
    }
    public void fireItemRangeInserted(int from, int count) {
        notifyItemRangeInserted(from, count);
        _busy = false;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
