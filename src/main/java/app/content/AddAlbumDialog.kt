/*
 * Shows a dialog where the user names a new collection. Create builds an unsaved Asset carrying
 * the typed name, hands it to the target fragment (which must be a PicAlbumsFr) and closes the
 * dialog. Cancel only closes it. Views are looked up through a per-fragment cache that
 * onDestroyView empties.
 */
package app.content

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import n5.click as bindClick
import ru.obravo.R
import ru.obravo.data.db.DbSpecificData
import ru.obravo.other.PicAlbumsFr

class AddAlbumDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fr_add_album, container, false)
        val window = this.dialog?.window
        // Clears the window's default background so that only the inflated layout is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before the dialog's content is set, so the title bar
        // is dropped here, while the view is still being created.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the view being destroyed. Without this, a recreated view
        // would get the old instances.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findCachedViewById(R.id.title) as EditText).setOnEditorActionListener(SearchEditorActionListener(this))
        (findCachedViewById(R.id.cancel) as TextView).bindClick { dismiss() }
        (findCachedViewById(R.id.create) as TextView).bindClick {
            createAlbum((findCachedViewById(R.id.title) as EditText).text.toString())
        }
    }

    // Finds a view in this fragment's layout, remembering found views by id
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // A missing root or an unknown id returns null and caches nothing, so a later call
            // tries again.
            val root = this.view ?: return null
            view = root.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    fun createAlbum(it: String) {
        // Throws if no target fragment was set or if it is not a PicAlbumsFr.
        val fr = this.targetFragment as PicAlbumsFr
        // A new collection has no id and type -1, so the feed sends its name instead of an id.
        val asset = DbSpecificData.Asset(-1L, -1)
        asset.name = it
        fr.onAlbumPicked(asset)
        dismiss()
    }

    /**
     * Maps a view id to its view. findCachedViewById fills it lazily.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    companion object {
        const val DEFAULT_ARG: Int = 0
    }
}
