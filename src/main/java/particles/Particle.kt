package particles

import ru.obravo.editor.data.EditorEvent

/**
 * An item of a preset list: its title, its icon (a resource, or REMOTE_RES with a picture's url),
 * the tool it opens (artistID, -1 for none) and the event it sends when picked.
 */
open class Particle {
    @JvmField var title: String
    @JvmField val imgResID: Int
    @JvmField var artistID: Int
    @JvmField var imgUrl: String? = null
    @JvmField var isPremium = false
    @JvmField var launchbox_: EditorEvent? = null

    constructor(title: String, imgResID: Int, artistID: Int) {
        this.title = title
        this.imgResID = imgResID
        this.artistID = artistID
    }

    constructor(title: String, url: String?, artistID: Int) {
        this.title = title
        this.imgResID = REMOTE_RES
        this.artistID = artistID
        this.imgUrl = url
    }

    constructor(title: String, imgResID: Int) : this(title, imgResID, -1)

    constructor(title: String, imgResID: Int, launchbox: EditorEvent) : this(title, imgResID, -1) {
        this.launchbox_ = launchbox
    }

    /** The event sent when the item is picked. */
    open fun getLaunchbox(): EditorEvent? = launchbox_

    companion object {
        const val REMOTE_RES = -8
    }
}
