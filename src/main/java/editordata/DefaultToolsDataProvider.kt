package editordata

import android.content.Context
import ru.obravo.R
import ru.obravo.editor.data.ButtonNode
import ru.obravo.editor.data.EditorEvent
import ru.obravo.editor.data.Node
import ru.obravo.editor.data.ParentNode
import ru.obravo.editor.data.PresetListNode

/**
 * The editor's built-in tools as nodes (the current form of ru.obravo.editor.data's
 * DefaultToolsDataProvider, whose SLBox builders the older screens use): the controls that the
 * tool lists of BasicInstrumentsFr put together.
 */
class DefaultToolsDataProvider(private val context: Context?) {

    /**
     * One entry of a tool strip: the tool (its artist's history id), its title and icon, the node
     * its panel binds, and the navigation action that opens the panel (-1 for none).
     */
    open class ToolElement1(
        @JvmField val toolId: Int,
        @JvmField val name: String,
        @JvmField val iconRes: Int,
        @JvmField val event: Node?,
        @JvmField val actionId: Int,
    ) {
        @JvmField var id: Long = -1
        /** The colour of the entry's label strip (the HSL filters'). */
        @JvmField var color = 0

        /** A server element's entry: its id first. */
        constructor(id: Long, toolId: Int, name: String, event: Node?, actionId: Int) :
            this(toolId, name, 0, event, actionId) {
            this.id = id
        }
    }

    fun getString(res: Int): String = context!!.resources.getString(res)

    companion object {
        /** The stamp brush (blemish, red eye): navigation, then remove, where the panel starts. */
        @JvmStatic
        fun pointBrush(): ParentNode = ParentNode(EditorEvent(8, 101), 0).apply {
            add(navigationButton())
            buttons.add(ButtonNode(0, R.string.phone_instrument_remove, R.mipmap.phone_retouch_instrument_remove,
                EditorEvent(8, 101)))
            refresh()
        }

        /** Navigation (mode 201): moves and zooms the picture instead of painting. */
        @JvmStatic
        fun navigationButton(): ButtonNode = ButtonNode(0, R.string.phone_instrument_navigation,
            R.mipmap.phone_retouch_instrument_navigation, EditorEvent(8, 201))

        /** The brush (mode 101). */
        @JvmStatic
        fun brushButton(): ButtonNode = ButtonNode(0, R.string.phone_instrument_brush,
            R.mipmap.phone_retouch_instrument_brush, EditorEvent(8, 101))

        /** The eraser (mode 102). */
        @JvmStatic
        fun eraser(): ButtonNode = ButtonNode(0, R.string.phone_instrument_eraser,
            R.mipmap.phone_retouch_instrument_eraser, EditorEvent(8, 102))

        /** The strength slider (power, type 11) starting at [start]; each tool sets its own range. */
        @JvmStatic
        fun opacitySlider(start: Int): Node = ButtonNode(R.id.seekBar, EditorEvent(11), start,
            R.string.phone_instrument_fade, R.mipmap.phone_retouch_instrument_fade, 0)

        /**
         * A colour list of event [type] (16 palette, 17 colour), one preset per colour carried as
         * the event's code; it starts on the second colour.
         */
        @JvmStatic
        fun colorPalette(type: Int, colors: IntArray): PresetListNode {
            val palette = PresetListNode(R.id.rv, R.layout.rv_item_small_color, EditorEvent(type, colors[1]))
            for (color in colors) {
                palette.add(crop.CropPreset("", 0, EditorEvent(type, color)))
            }
            palette.particles.selectedIndex = 1
            palette.controlType = 3
            palette.labelRes = R.string.phone_instrument_colour
            palette.iconRes = R.mipmap.pallete_btn_cl
            return palette
        }
    }
}
