/*
 * Shows the images of the spinner's selected folder in a three-column staggered grid. Choosing a
 * folder stores its index in folders and reloads; fetchPage then hands the current folder name to
 * GalleryImageLoader wrapped in a Single, and ImageGridAdapter draws each Uri with Glide. Tapping
 * an image passes its Uri to the browser controller. The class keeps its own view cache in place
 * of the base one.
 */
package app.gallery.browser

import analytics.Analytics
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.editor.GalleryImageLoader
import app.prefetch.cacheOptions
import com.bumptech.glide.Glide
import ru.obravo.R
import io.reactivex.Single
import ui.BaseListAdapter
import java.io.File

/**
 * Grid of the images in the folder picked in the spinner.
 */
open class ImageBrowserGridFragment : ImageBrowserFragmentBase() {
    override fun onFileSelected(file: File) {}

    /**
     * getCachedView and clearCache both use this map, so the base onDestroyView clears it through
     * the override.
     */
    private val viewCache3 = LinkedHashMap<Int, View>()
    override fun getCachedView(id: Int): View? {
        var view = viewCache3[id]
        if (view == null) {
            view = this.view?.findViewById(id)

            if (view != null)
                viewCache3[id] = view
        }
        return view
    }


    final override fun createAdapter(context: Context, data: MutableList<Uri>): BaseListAdapter<FolderHolder, Uri> =
        ImageGridAdapter(
            data, context,
            R.layout.li_quad_img
        )

    final override fun createLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL).apply {
            invalidateSpanAssignments()
        }

    open fun openImage(uri: Uri) {
        Analytics.log("go next image browser")
        getBrowserController()?.onImageSelected(uri, true)
    }

    /**
     * Skipped while loadFolders refreshes the adapter. Position 0 is the gallery label inserted by
     * loadFolders, and it is stored like any folder.
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p2: Long) {
        if (suppressSelection)
            return

        folders.selectedIndex = pos
        reload()
    }

    override fun clearCache() {
        viewCache3.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    final override fun fetchPage(offset: Long, offsetKey: String): Single<List<Uri>> {
        // An empty folder list, as after a failed query, gives an empty page without querying;
        // otherwise the loader for the current folder runs when the Single is subscribed.
        return if (folders.isEmpty()) {
            Single.just(ArrayList<Uri>())
        } else {
            val name = folders.current()
            val task = GalleryImageLoader(
                name, this
            )
            Single.create(task)
        }
    }

    inner class FolderHolder(view: View) : ItemHolder(view) {
        init {
            // Clicks are attached only when the layout has an img view; the item is read by
            // adapterPosition at click time, so it matches the row's current place.
            itemView.findViewById<ImageView>(R.id.img)?.let { imageView ->
                setOnItemClick(imageView) {
                    openImage(items[adapterPosition])
                    true
                }
            }


        }
    }

    inner class ImageGridAdapter(
        data: List<Uri>, context: Context,
        vararg layouts: Int
    ) : BaseListAdapter<FolderHolder, Uri>(
        data, context, *layouts
    ) {

        override fun createHolder(view: View, i: Int): FolderHolder {
            return FolderHolder(view)
        }

        override fun bindItem(holder: FolderHolder, position: Int, item: Uri) {
            Glide.with(this@ImageBrowserGridFragment)
                .asDrawable()
                .load(item)
                .apply(cacheOptions)
                .into(holder.itemView.findViewById<ImageView>(R.id.img))
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
