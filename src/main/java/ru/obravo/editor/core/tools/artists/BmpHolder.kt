package ru.obravo.editor.core.tools.artists

import android.graphics.Bitmap

/** A rendered preview (an HSL filter's thumbnail), by the key of the tool it shows. */
class BmpHolder(@JvmField val key: String, @JvmField val bitmap: Bitmap?)
