package crop

import particles.Particle
import ru.obravo.editor.data.EditorEvent

/** One crop preset: its title, its icon and the mode event with the ratio it sends. */
class CropPreset(title: String, iconRes: Int, event: EditorEvent) : Particle(title, iconRes, event)
