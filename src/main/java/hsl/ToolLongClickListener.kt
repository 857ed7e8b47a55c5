package hsl

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ru.obravo.R
import ru.obravo.editor.main.HslFiltersInstrumentsFr

/** A long press on an HSL filter offers to add it to (or drop it from) the favourites. */
class ToolLongClickListener(
    private val fragment: HslFiltersInstrumentsFr,
    private val holder: RecyclerView.ViewHolder,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val position = holder.adapterPosition
        if (position < 0) return false
        fragment.pendingFavId = fragment.items[position].id
        fragment.requireView().findViewById<Button>(R.id.favBtn).visibility = View.VISIBLE
        return true
    }
}
