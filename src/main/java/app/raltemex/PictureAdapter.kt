/*
 * Binds picture elements into list rows: the owner's name, the main picture at half the suggested
 * height, and a second picture only for type 56 elements. Each bind also checks shouldLoadMore and
 * calls onLoadMore, and row clicks pass the element to onItemClick.
 */
package app.raltemex

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.prefetch.cacheOptions
import com.bumptech.glide.Glide
import ru.obravo.R
import ru.obravo.data.InternalData
import ui.BaseListAdapter

class PictureAdapter(
    data: List<InternalData.PictureElement>,
    context: Context,
    private val fragment: Fragment,
    private val onLoadMore: () -> Unit,
    private val onItemClick: (InternalData.PictureElement) -> Unit,
    vararg layouts: Int
) : BaseListAdapter<PictureAdapter.PictureHolder, InternalData.PictureElement>(data, context, *layouts) {
    override fun createHolder(view: View, viewType: Int): PictureHolder {
        return PictureHolder(view)
    }

    override fun bindItem(holder: PictureHolder, position: Int, item: InternalData.PictureElement) {

        holder.itemView.findViewById<TextView>(R.id.nickname0).text =
            item.owner?.name

        // Example: a suggestedHeight of 601 gives 300.5, truncated to 300.
        holder.itemView.findViewById<ImageView>(R.id.pic1).layoutParams.height =
            (item.suggestedHeight / 2f).toInt()

        Glide.with(fragment).load(item.picture)
            .apply(cacheOptions)
            .into(holder.itemView.findViewById<ImageView>(R.id.pic1))


        // Layouts without pic2 skip this block; the else branch hides pic2 again because recycled
        // rows may still show it from an earlier type 56 item.
        holder.itemView.findViewById<ImageView>(R.id.pic2)?.let {
            // Elements of this type also show the original picture
            if (item.type == 56) {
                it.layoutParams.height = (item.suggestedHeight / 2f).toInt()
                it.visibility = View.VISIBLE

                Glide.with(fragment).load(item.pictureOriginal)
                    .apply(cacheOptions)
                    .into(it)
            } else {
                it.visibility = View.GONE
            }
        }
        if (shouldLoadMore(position))
            onLoadMore()
    }

    inner class PictureHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                val position = adapterPosition
                // A row being removed reports NO_POSITION; clicks then are ignored instead of
                // indexing items with -1.
                if (position != RecyclerView.NO_POSITION)
                    onItemClick(items[position])
            }
        }
    }


}
