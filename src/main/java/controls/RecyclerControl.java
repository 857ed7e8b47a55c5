/*
 * Shows a list node's particles as a horizontal RecyclerView found in the given view. The adapter
 * holds no copy: it reads settings.particles and the selected index at every bind. A tap on an
 * item calls onItemClick, which moves the selection, rebinds the old and new rows and posts the
 * newly selected particle's launch event on the event bus. Rows are inflated from
 * settings.itemLayout.
 */
package controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ui.controls.ControlBase;
import notifier.ChangeNotifier;
import particles.Particle;
import ru.obravo.R;
import ru.obravo.editor.data.EditorEvent;
import ru.obravo.editor.data.ParticleListNode;

/**
 * Binds a horizontal list (R.id.rv) to a list node: one item per particle, the selected one
 * tinted. Picking an item selects it and sends its event.
 */
public class RecyclerControl<D extends ParticleListNode> extends ControlBase<D> {
    public final RecyclerView rv;
    public final int selectedColor;
    public final int notSelectedColor;
    public final RecyclerView.Adapter<Holder> adapter;

    public RecyclerControl(D node, View view, int selectedColor, int notSelectedColor) {
        super(node);
        this.selectedColor = selectedColor;
        this.notSelectedColor = notSelectedColor;
        rv = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        // The adapter is assigned inside the call, so the field and the RecyclerView share one
        // instance.
        rv.setAdapter(adapter = new Adapter(view.getContext()));
    }

    public void onItemClick(int pos) {
        // The old position is rebound first so it loses its highlight, then the new one gains it.
        adapter.notifyItemChanged(settings.particles.getSelectedIndex());
        settings.particles.setSelectedIndex(pos);
        adapter.notifyItemChanged(pos);
        // The event is read from the newly selected particle; a particle without one changes only
        // the highlight.
        EditorEvent event = settings.particles.current().getLaunchbox();
        if (event != null) {
            ChangeNotifier.events.post(event);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView titleTf;
        public final ImageView img;

        public Holder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            titleTf = view.findViewById(R.id.title);
            // The listener is set once per holder, and the position is read at click time, so a
            // recycled holder reports the row it currently shows.
            view.setOnClickListener(v -> onItemClick(getAdapterPosition()));
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final Context context;
        private final LayoutInflater inflater;

        Adapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, since the RecyclerView adds the row itself.
            return new Holder(inflater.inflate(settings.itemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Particle particle = settings.particles.get(position);
            // Only the row whose position equals the selected index gets selectedColor; every
            // other row gets notSelectedColor.
            boolean isActive = position == settings.particles.getSelectedIndex();
            int color = isActive ? selectedColor : notSelectedColor;
            if (holder.titleTf != null) {
                holder.titleTf.setText(particle.title);
                holder.titleTf.setTextColor(color);
            }
            EditorEvent event = particle.getLaunchbox();
            // A particle with no image resource (0) that carries an event is drawn as a plain
            // colour swatch; any other particle loads its image through Glide.
            if (particle.imgResID == 0 && event != null) {
                // A colour preset shows its colour, carried as the event's code.
                holder.img.setImageDrawable(null);
                // ORing with 0xFF000000 forces full alpha: a code of 0x00FF00 becomes 0xFF00FF00,
                // opaque green.
                holder.img.setBackgroundColor(0xFF000000 | event.code);
            } else {
                Glide.with(context)
                        .load(particle.imgUrl == null ? (Object) Integer.valueOf(particle.imgResID) : (Object) particle.imgUrl)
                        .into(holder.img);
                // The tint is cleared on inactive rows because a recycled holder may still carry
                // the tint from an earlier bind.
                if (isActive) holder.img.setColorFilter(color);
                else holder.img.clearColorFilter();
            }
        }

        @Override
        public int getItemCount() {
            return settings.particles.size();
        }
    }
}
