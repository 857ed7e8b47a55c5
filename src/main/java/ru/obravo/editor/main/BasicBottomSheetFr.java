/*
 * Shows a horizontal strip of editor tools, each drawn as a small picture with a name, and hands
 * the tapped tool to the host editor activity. In onViewCreated the tool list is picked from
 * DefaultToolsDataProvider by the "resourceType" argument, before the base RefreshFragment sets up
 * its view. The adapter and the holders read that same fragment-level list. The holders turn a tap
 * into an onToolSelected call on the activity.
 */
package ru.obravo.editor.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.reactivex.Single;

import java.util.List;

import ru.obravo.AppConsts;
import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.DefaultToolsDataProvider;
import ru.obravo.photoeditor.R;
import ru.obravo.social.utills.RefreshFragment;
import ru.obravo.utills.RvAdapterBase;

/**
 * Фрагмент основного BottomSheet-а для редактора со списком базовых инструментов
 */
public class BasicBottomSheetFr extends RefreshFragment<DefaultToolsDataProvider.ToolElement1> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor_bottomsheet1, container, false);
    }

    /**
     * A "resourceType" of 15 selects the basic tools and any other value selects the retouch
     * tools. A missing argument reads as 0 and so gives the retouch tools. The list is built in
     * full here, without a network request.
     */
    @Override
    public void onViewCreated(View v, Bundle b) {

        // Запрашиваем соответствующий нашему типу список тулзов
        this.data = getArguments().getInt("resourceType") == 15
                ? new DefaultToolsDataProvider(getContext()).getBasicTools()
                : new DefaultToolsDataProvider(getContext()).getRetouchTools();

        // The list is assigned before the base class runs its own view setup, so that setup
        // already sees the chosen tools.
        super.onViewCreated(v, b);
    }

    @Override
    protected void updData(int i) {
        // Тут тоже мок
    }

    @Override
    protected Single<List<DefaultToolsDataProvider.ToolElement1>> createUpdDataRequest(long l, String s) {
        // Тоже мок
        return null;
    }

    /**
     * Called by the base class to bind the chosen tool list to the RecyclerView.
     */
    @Override
    protected RvAdapterBase generateAdapter(List<DefaultToolsDataProvider.ToolElement1> data, Context context) {
        return new Adapter(data, context);
    }

    /**
     * Horizontal orientation lays the tools out in a single scrollable row, which suits a bottom
     * sheet.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        return llm;
    }

    @Override
    protected String getUpdOffsetKey(int i) {
        // МОК
        return null;
    }


    /**
     * Each row binds one ToolElement1 from the list passed in by generateAdapter.
     */
    private class Adapter extends RvAdapterBase<Holder, DefaultToolsDataProvider.ToolElement1> {

        public Adapter(List<DefaultToolsDataProvider.ToolElement1> data, Context context) {
            super(data, context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.li_titled_img_small, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // pictureMipmap is boxed to Integer so that Glide treats it as an Android resource id,
            // not as a path or URL.
            Glide.with(inflater.getContext())
                    .load(Integer.valueOf(data.get(position).pictureMipmap))
                    .apply(AppConsts.albumPicRO)
                    .into(holder.img);
            holder.name.setText(data.get(position).getName());
        }

        @Override
        public int getItemCount() {
            // Adding 0 leaves the base item count unchanged, so every element of the list gets a
            // row.
            return super.getItemCount() + 0;
        }
    }

    /**
     * The holder is an inner class of the fragment, so the tap handler reads the fragment's data
     * list and activity directly.
     */
    private class Holder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView name;

        public Holder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            name = v.findViewById(R.id.name);

            v.setOnClickListener((holder) -> {
                // getAdapterPosition is negative while the holder has no current position, for
                // example during removal. Returning early avoids data.get(-1).
                if (getAdapterPosition() < 0) return;
                // The host must be an EditorActivityBase, because the cast is unchecked. The
                // tool's artistID and the element itself are both passed on.
                DefaultToolsDataProvider.ToolElement1 t = data.get(getAdapterPosition());
                ((EditorActivityBase) getActivity()).onToolSelected(t.artistID, t);
            });
        }
    }

}
