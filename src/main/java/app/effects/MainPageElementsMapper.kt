/*
 * Flattens the main-page payload into one list: up to three each of stickers, backgrounds,
 * textures and frames, shuffled together, followed by all effects, every effect marked type 56.
 */
package app.effects

import java.util.ArrayList
import java.util.Collections
import ru.obravo.api.MiscApi

class MainPageElementsMapper(val effectsFragment: EffectsFragment) : (Any?) -> MutableList<Any> {
    public override fun invoke(it: Any?): MutableList<Any> {

        val elements = it as MiscApi.__MainPageElements
        val result = ArrayList<Any>()

        for (el in elements.effects) {
            el.type = 56
        }
        effectsFragment.addFirstThree(result, elements.stickers)
        effectsFragment.addFirstThree(result, elements.backgrounds)
        effectsFragment.addFirstThree(result, elements.textures)
        effectsFragment.addFirstThree(result, elements.frames)

        // Shuffling happens before effects are appended, so the at most 12 other items come first
        // in random order and effects keep their order at the end.
        Collections.shuffle(result)
        result.addAll(elements.effects)

        return result
    }
}
