package app.gallery.browser

/**
 * Every field is null until assigned; nothing here fills them.
 */
class FolderInfo {
    var title: String? = null
    var subtitle: String? = null
    var path: String? = null
    // The folder last picked in the image browser.
    var selectedFolder: String? = null
}
