package xh

import ru.obravo.editor.ui.containers.ScSeekbar

/** The textures panel's first page: the texture's strength slider (the tool's seekBar node). */
class TextFragment : ScSeekbar()
