/*
 * Lists the device's image folders in a spinner and loads image Uris into the list that
 * RecyclerListFragment runs. loadFolders fills the shared folders list from MediaStore once, puts
 * the gallery label first and restores the selected position, while suppressSelection tells
 * selection listeners to ignore events fired during that refresh. The spinner's ArrayAdapter is
 * built over folders itself, so added names show after notifyDataSetChanged. fillList runs
 * loadFolders before reload, so pages are fetched with the folder list already filled.
 */
package app.gallery.browser

import analytics.Analytics
import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.backstack.RecyclerListFragment
import lists.ItemList
import ru.obravo.R

abstract class ImageBrowserFragmentBase : RecyclerListFragment<Uri, Uri>(), AdapterView.OnItemSelectedListener,
    ImageBrowserController.ImageBrowserListener {
    open val layoutRes = R.layout.fragment_image_browser

    override fun getLayoutId() = layoutRes


    /**
     * Shared with the spinner adapter and subclasses; once loaded, index 0 holds the gallery
     * label.
     */
    protected val folders = ItemList<String>()
    private val viewCache = LinkedHashMap<Int, View>()
    private var folderAdapter: ArrayAdapter<String>? = null
    protected var suppressSelection = false
    /**
     * Gives each bucket name of the matching images once, newest first, excluding GIFs. No cursor
     * or no rows throws, so an empty library counts as a failure.
     */
    fun loadFolderNames(): List<String> {
        val mime = MimeTypeMap.getSingleton()
        // Selection argument for the MIME filter: the type registered for the gif extension.
        val filterByMime = arrayOf(mime.getMimeTypeFromExtension("gif"))

        @Suppress("IfThenToElvis")
        val cursor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val args = Bundle().apply {
                    putInt(ContentResolver.QUERY_ARG_LIMIT, 100)
                    putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        arrayOf(MediaStore.Images.Media.DATE_MODIFIED)
                    )
                    putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                    )
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.Images.Media.MIME_TYPE} != ?")
                    putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, filterByMime)
                }
                requireContext().contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                    args,
                    null,
                )
            } else {
                requireContext().contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                    "${MediaStore.Images.Media.MIME_TYPE} != ?",
                    filterByMime,
                    "${MediaStore.Images.Media.DATE_MODIFIED} DESC LIMIT 2000",

                    )
            }

        // Reads one bucket name per row, so a folder with many images repeats until distinct()
        // collapses it, keeping the first and newest order.
        val list =
            if (cursor != null && cursor.moveToFirst()) {
                val name = ArrayList<String>(cursor.count)
                val idxFolder = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                do {
                    val nameSt = cursor.getString(idxFolder)
                    name += nameSt
                } while (cursor.moveToNext())

                name
            } else
                null
        // Closed before the null check, so the cursor is released even when an empty result
        // throws.
        cursor?.close()

        if (list == null)
            throw NullPointerException("gatherPicFolders fail")

        return list.distinct()
    }

    /**
     * Returns the view by id from the cache, else from the current view tree; null results are not
     * stored, so a later call tries the lookup again.
     */
    open fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)

            if (view != null)
                viewCache[id] = view
        }
        return view
    }

    open fun getSelectedFolder() =
        folders.run {
            if (isEmpty())
                null
            else
                current()
        }


    /**
     * Runs once: a filled list returns at once, and a failed query is logged and leaves folders
     * empty, so the next call tries again. Example: names [Camera, Screenshots] become [gallery
     * label, Camera, Screenshots], and a selected Camera gives pos 1.
     */
    final override fun loadFolders() {
        if (folders.isNotEmpty())
            return

        try {
            folders.addAll(
                loadFolderNames()
            )

        } catch (e: Exception) {
            Analytics.log(e.message)
            return
        }
        folders.add(0, resources.getString(R.string.gallery))
        val selectedFolder = getSelectedFolder()
        val pos = if (selectedFolder != null) {
            // Set before notifyDataSetChanged so onItemSelected ignores callbacks during the
            // refresh, and cleared before setSelection so that call is handled.
            suppressSelection = true
            folders.indexOf(selectedFolder)
        } else {
            -1
        }
        folderAdapter?.notifyDataSetChanged()
        suppressSelection = false
        if (pos != -1)
            (getCachedView(R.id.spinner) as Spinner).setSelection(pos)
    }

    /**
     * The pages are already the model: the list is passed on as it is.
     */
    final override fun mapToModel(elements: List<Uri>): List<Uri> {
        return elements
    }

    final override fun onNothingSelected(p0: AdapterView<*>?) {}

    override fun setupViews() {
        rv = requireView().findViewById(R.id.rv)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the base class setup sees it.
        noDb = true
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.spinner) as Spinner).onItemSelectedListener = this
        folderAdapter =
            ArrayAdapter<String>(
                requireContext(),
                R.layout.spinner_dark
                , folders
            )

        (getCachedView(R.id.spinner) as Spinner).adapter = folderAdapter
        getBrowserController()?.setListener(this)
    }


    /**
     * Prefers a parent fragment that implements ImageBrowserController, then the activity; null
     * when neither does.
     */
    fun getBrowserController() =
        (parentFragment as? ImageBrowserController) ?: (activity as? ImageBrowserController)

    override fun clearCache() {
        viewCache.clear()
    }

    /**
     * After onDestroyView cached views are dropped and lookups go back to the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    final override fun fetchTrace(id: Long, first: Short, second: Short): List<Uri> {
        return emptyList()
    }

    // Access granted: the folders are read and the grid is loaded again.
    override fun fillList() {
        loadFolders()
        reload()
    }

    override fun reload() {
        loadData(replace = true)
    }


}
