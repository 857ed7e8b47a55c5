package tools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import loaders.ArtistLoaderCache
import ru.obravo.R
import ru.obravo.api.makefullUrlPath
import ru.obravo.data.InternalData
import ru.obravo.data.parsers.MacrosParser
import ru.obravo.data.parsers.StickersParser
import curves.ValueCurve
import editordata.DefaultToolsDataProvider
import ru.obravo.editor.data.ButtonNode
import ru.obravo.editor.data.EditorEvent
import ru.obravo.editor.data.EditorState
import ru.obravo.editor.data.Node
import ru.obravo.editor.data.ParentNode
import ru.obravo.editor.data.ParticleListNode

/**
 * Loads a server element (an effect, a sticker set or a texture) by its id, parses its content
 * into the node of its tool and hands the node to the editor (the host's addNode), which opens the
 * tool: effects (type 56) as history id 5 on the slider panel, stickers (2) as 4 on the list
 * panel (a set's stickers to pick from), textures (1) as 31 on the textures panel.
 */
class ToolLoader(
    private val cache: ArtistLoaderCache,
    @JvmField val editor: Host,
    private val onLoaded: (EditorState?, Int, Int) -> Unit,
    private val onError: (Throwable) -> Unit,
) {
    /** Where loaded nodes go: the editor opens the tool with history id [historyId] on panel [navId]. */
    fun interface Host {
        fun addNode(node: Node, historyId: Int, navId: Int)
    }

    private val loads = CompositeDisposable()

    /** Drops the loads still running, so that their results don't open a tool. */
    fun reset() = loads.clear()

    /** Opens a node that the editor already holds, as loading it would. */
    fun deliver(node: Node?, historyId: Int, navId: Int) = onLoaded(node, historyId, navId)

    fun load(type: Int, elementId: Long) {
        val historyId = historyIdOf(type)
        if (historyId < 0) {
            onError(IllegalArgumentException("unsupported type $type"))
            return
        }
        loads.add(cache.element(type, elementId)
            .subscribeOn(Schedulers.io())
            .map { element ->
                createNode(InternalData.ElementContent(element.id, element.element_pic, element.elementName ?: "",
                    type, element.content, element.resource_blend_mode).apply { makefullUrlPath(2) })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ node -> editor.addNode(node, historyId, navIdOf(type)) }, onError))
    }

    /**
     * The node of an element: effects and stickers are parsed from their content; a texture (from
     * the server or a picture picked from the gallery) is its picture, drawn in its blend mode
     * (mode list on the spinner, strength on the slider, starting at full strength).
     */
    fun createNode(content: InternalData.ElementContent): Node = when (content.type) {
        56 -> MacrosParser().parse(content.content) as Node
        // A sticker set: its stickers (each group's, less the back item) to pick from on the list
        // panel; a picked one opens the sticker tool (EditorActivity).
        2 -> ParticleListNode(R.id.rv, R.layout.rv_item_with_title).apply {
            (StickersParser().parse(content.content) as ParticleListNode).particles.forEach { group ->
                particles.addAll((group.getLaunchbox() as ParticleListNode).particles.drop(1))
            }
        }
        else -> ParentNode(R.id.spinner, EditorEvent(18, 1), 0).apply {
            add(Node(R.id.seekBar, EditorEvent(11), 100, ValueCurve(0f, 1f)))
            children.selectedIndex = 0
            paths.add(content.picture)
            imagePath = "textures\\" + (content.resource_blend_mode?.takeIf { it.isNotEmpty() } ?: "normal")
            // The panel's second tab: turns (by -90 and 90, code 303), flips (302, 301) and stretch (202).
            add(ParentNode(R.id.sg_txt_3, EditorEvent(0), 0).apply {
                buttons.add(ButtonNode(-90, R.string.empty, R.mipmap.cclockwise, EditorEvent(14, 303, -90f)))
                buttons.add(ButtonNode(90, R.string.empty, R.mipmap.clockwise, EditorEvent(14, 303, 90f)))
                buttons.add(ButtonNode(0, R.string.empty, R.mipmap.vflip, EditorEvent(14, 302)))
                buttons.add(ButtonNode(0, R.string.empty, R.mipmap.hflip, EditorEvent(14, 301)))
                buttons.add(ButtonNode(0, R.string.empty, R.mipmap.stretch, EditorEvent(14, 202)))
                children.addAll(buttons)
                buttons.clear()
            })
            // The third: navigation, eraser (where it starts) and brush.
            add(ParentNode(R.id.sg_txt_2, EditorEvent(8), 1).apply {
                add(DefaultToolsDataProvider.navigationButton())
                add(DefaultToolsDataProvider.eraser())
                add(DefaultToolsDataProvider.brushButton())
                children.selectedIndex = 1
            })
        }
    }

    companion object {
        @JvmStatic
        fun historyIdOf(type: Int) = when (type) {
            56 -> 5
            2 -> 4
            1 -> 31
            else -> -1
        }

        @JvmStatic
        fun navIdOf(type: Int) = when (type) {
            56 -> R.id.toSeekBar
            2 -> R.id.toRv
            else -> R.id.toTextures
        }
    }
}
