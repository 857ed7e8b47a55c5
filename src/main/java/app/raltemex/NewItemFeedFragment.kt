package app.raltemex

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.gallery.browser.ImageBrowserGridFragment
import ru.obravo.editor.data.StickerNode
import ru.obravo.App
import ru.obravo.R
import ru.obravo.data.InternalData
import ru.obravo.editor.EditorActivity

class NewItemFeedFragment : ImageBrowserGridFragment() {

    @JvmField
    val layoutId = R.layout.fragment_feed_editor_newitem
    var resourceType = 0

    override fun getLayoutId(): Int = layoutId
    var viewCache17 = mutableMapOf<Int, View?>()

    // Only the spinner is looked up through this cache.
    override fun getCachedView(id : Int) : View? {
        return viewCache17[R.id.spinner] ?:
            view?.findViewById<View>(R.id.spinner)?.also { viewCache17[R.id.spinner] = it }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        super.onItemSelected(parent, view, position, id)
        // The chosen folder is kept on the shared event bus so a later instance can reopen it.
        App.eventBus.selectedFolder = folders.current()
    }

    /**
     * The remembered folder is returned only while it is still in the folder list. Otherwise the
     * parent's default choice applies.
     */
    override fun getSelectedFolder(): String? {
        App.eventBus.selectedFolder?.let { sessionSaved ->
            folders.indexOfFirst { sessionSaved == it }.let {
                if(it != -1) {
                    return sessionSaved
                }
            }
        }
        return super.getSelectedFolder()
    }

    override fun clearCache() {
        viewCache17.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments resourceType stays 0, and openImage then adds no node.
        arguments?.let { resourceType = it.getInt("resourceType") }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content loads only once the view exists.
        fillList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun openImage(uri: Uri) {
        super.openImage(uri)
        with((activity as EditorActivity).toolLoader) {
            // The loader is reset before the node is added and again afterwards, except on an
            // unknown type.
            reset()
            val haxUri = "haxUri: $uri"
            // Type 1 adds the image as a texture node and type 2 as a sticker. Any other type
            // returns early and skips the final reset.
            when(resourceType){
                1 -> {
                    val loadedContent =   createNode(InternalData.ElementContent(0,haxUri, "",resourceType, null, "normal"))
                    editor.addNode(loadedContent,31,R.id.toTextures)
                }
                2 -> {
                    val stickerNode =  StickerNode(haxUri)
                    editor.addNode(stickerNode,4,R.id.toSticker)
                }
                else -> return
            }
            reset()
        }
    }}
