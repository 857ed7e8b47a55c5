package app.ui

/** What a picture that the editor loads is: a texture or a sticker (they load and draw differently). */
object ContentTypes {
    enum class Type { Texture, Sticker }
}
