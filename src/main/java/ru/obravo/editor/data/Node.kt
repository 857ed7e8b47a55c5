package ru.obravo.editor.data

import android.os.Bundle
import com.badlogic.gdx.math.Vector3
import curves.ValueCurve
import lists.ItemList
import particles.Particle

/** The state that the editor shows: the node of the open tool. */
typealias EditorState = Node

/**
 * One control of a tool panel, and the event it sends (the node is that event, with the type,
 * code and value it was made with): the view it binds (viewId), the slider's position (index,
 * 0..100, starting at the given default) and the curve that maps the position to the value.
 */
open class Node @JvmOverloads constructor(
    @JvmField var viewId: Int,
    event: EditorEvent,
    @JvmField var defaultValue: Int = 0,
    @JvmField var curve: ValueCurve? = null,
) : EditorEvent(event.type, event.code, event.value) {
    /** The slider's position. */
    @JvmField var index: Int = defaultValue
    /** A colour's channels, for a colour curve. */
    @JvmField var rgb = Vector3()
    /** The item chosen in a list or spinner. */
    @JvmField var selection = 0
    /** The shader the tool's artist draws with, as "1img\\exposure". */
    @JvmField var imagePath: String? = null
    @JvmField var args = Bundle()
    @JvmField var tag: String? = null
    /** The pictures the node draws (a texture's or a sticker's picture). */
    @JvmField var paths = ArrayList<String>()
    /** How the pictures load: as a texture or a sticker. */
    @JvmField var contentType: app.ui.ContentTypes.Type? = null

    init {
        vectorValue = event.vectorValue
        curve?.let { value = it.valueAt(index) }
    }

    fun setRange(range: ValueCurve): Node {
        curve = range
        value = range.valueAt(index)
        return this
    }
}

/**
 * A panel of several controls: children are shown in order; buttons holds the mode buttons, the
 * last of which is the one the panel starts with once refresh() has run.
 */
open class ParentNode @JvmOverloads constructor(
    viewId: Int,
    event: EditorEvent,
    defaultValue: Int = 0,
    curve: ValueCurve? = null,
) : Node(viewId, event, defaultValue, curve) {
    constructor(event: EditorEvent, defaultValue: Int) : this(-1, event, defaultValue)

    /** The controls; the selected one is the one the panel starts with (the current mode). */
    @JvmField val children = ItemList<Node>()
    @JvmField val buttons = ArrayList<ButtonNode>()
    /** A texture's picture file, once loaded. */
    @JvmField var file: java.io.File? = null

    fun add(node: Node): ParentNode {
        children.add(node)
        return this
    }

    /** Moves the buttons into the children and marks the last one as where the panel starts. */
    fun refresh() {
        children.addAll(buttons)
        buttons.clear()
        children.selectedIndex = children.size - 1
    }

    /** The controls as the button panels read them: each a control with an icon and a label. */
    @Suppress("UNCHECKED_CAST")
    val mods: ItemList<ColorToolParams> get() = children as ItemList<ColorToolParams>
}

/** A control with an icon and a label, and a colour for the colour controls. */
open class ColorToolParams @JvmOverloads constructor(
    viewId: Int,
    event: EditorEvent,
    defaultValue: Int = 0,
    @JvmField var labelRes: Int = 0,
    @JvmField var iconRes: Int = 0,
) : Node(viewId, event, defaultValue) {
    /** The event type alone: a plain control of that type. */
    constructor(type: Int) : this(-1, EditorEvent(type))

    @JvmField var color = 0
    /** How a button panel shows it: 1 a toggle with its slider, 3 a toggle with its list, else a plain toggle. */
    @JvmField var controlType = 0
}

/**
 * A button with a title and an icon. The (viewId, event, position, title, icon) form is a plain
 * toggle; with a sixth argument (the slider's range, not set yet: 0; setRange sets it) it is the
 * toggle of the slider on viewId.
 */
open class ButtonNode : ColorToolParams {
    constructor(defaultValue: Int, titleRes: Int, iconRes: Int, event: EditorEvent) :
        super(-1, event, defaultValue, titleRes, iconRes)

    constructor(viewId: Int, event: EditorEvent, defaultValue: Int, titleRes: Int, iconRes: Int) :
        super(viewId, event, defaultValue, titleRes, iconRes)

    constructor(viewId: Int, event: EditorEvent, defaultValue: Int, titleRes: Int, iconRes: Int, noRange: Int) :
        super(viewId, event, defaultValue, titleRes, iconRes) {
        controlType = 1
    }
}

/** The face tool: one slider per face point, chosen by the node id (viewId 0 to 17). */
open class FaceNode(viewId: Int, event: EditorEvent, defaultValue: Int, curve: ValueCurve?) :
    ParentNode(viewId, event, defaultValue, curve) {
    /** The faces found on the picture (FaceListConsumer), which FaceWarpEditor warps. */
    @JvmField var faces: List<com.google.mlkit.vision.face.Face> = emptyList()
}

/** A list of presets (crop ratios, colours, stickers) shown in a RecyclerView with the given item layout. */
open class ParticleListNode @JvmOverloads constructor(
    viewId: Int = -1,
    @JvmField val itemLayout: Int = 0,
    event: EditorEvent = EditorEvent(0),
) : ColorToolParams(viewId, event) {
    @JvmField val particles = ItemList<Particle>()

    fun add(particle: Particle): ParticleListNode {
        particles.add(particle)
        return this
    }
}

typealias PresetListNode = ParticleListNode

/** A sticker placed from a picture (a gallery pick): the sticker tool's node (event type 2, no action). */
open class StickerNode(path: String) : Node(-1, EditorEvent(2)) {
    init {
        paths.add(path)
    }
}
