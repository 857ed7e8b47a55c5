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
import app.prefetch.ImageOptions
import app.reactive.Maybe
import com.bumptech.glide.Glide
import ru.obravo.R
import sources.CallableMaybe
import sources.JsonFields
import ui.BaseListAdapter
import java.io.File

/**
 * Grid of the images in the folder picked in the spinner.
 */
open class ImageBrowserGridFragment : ImageBrowserFragmentBase() {
    override fun onFileSelected(file: File) {}

    /**
     * Kept apart from the base cache; overriding both getCachedView and clearViewCache makes
     * base-class calls use this map.
     */
    private val viewCache3 = LinkedHashMap<Int, View>()
    override fun getCachedView(id: Int): View? {
        var view = viewCache3[id]
        if (view == null) {
            view = F?.findViewById(id)

            if (view != null)
                viewCache3[id] = view
        }
        return view
    }


    final override fun createAdapter(context: Context?, data: List<Uri>): BaseListAdapter =
        ImageGridAdapter(
            data, context,
            R.layout.li_quad_img
        )

    /**
     * Three columns of equal width, scrolling vertically.
     */
    final override fun createLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL).apply {
            x1()
        }

    open fun openImage(uri: Uri) {
        Analytics.log("go next image browser")
        getBrowserController()?.onImageChosen(uri, true)
    }

    /**
     * Ignores events raised during the loadFolders refresh; otherwise pos becomes current,
     * position 0 being the gallery entry.
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p2: Long) {
        if (suppressSelection)
            return

        folders.currentIndex = pos
        reload()
    }

    override fun clearViewCache() {
        viewCache3.clear()
    }

    override fun K() {
        super.K()
        clearViewCache()
    }

    /**
     * offset and offsetKey are unused; no folders gives an empty page, otherwise the current
     * folder is loaded in one task.
     */
    final override fun fetchPage(offset: Long, offsetKey: String): Maybe<List<Uri>> {
        return if (folders.isEmpty()) {
            JsonFields(ArrayList<Uri>())
        } else {
            val name = folders.current()
            val task = GalleryImageLoader(
                name, this
            )
            CallableMaybe(task)
        }
    }

    inner class FolderHolder(view: View) : ItemHolder(view) {
        init {
            containerView.findViewById<ImageView>(R.id.img)?.let { imageView ->
                setOnItemClick(imageView) {
                    // The Uri is read at click time by the holder's current position.
                    openImage(items[adapterPosition])
                    true
                }
            }


        }
    }

    inner class ImageGridAdapter(
        data: List<Uri>, context: Context?,
        vararg layouts: Int
    ) : BaseListAdapter(
        data, context, *layouts
    ) {

        override fun createHolder(view: View, i: Int): RecyclerView.ViewHolder {
            return FolderHolder(view)
        }

        override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any) {
            holder as FolderHolder
            item as Uri
            Glide.with(this@ImageBrowserGridFragment)
                .j()
                .load(item)
                .apply(ImageOptions.cacheOptions)
                .into(holder.containerView.findViewById<ImageView>(R.id.img))
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
