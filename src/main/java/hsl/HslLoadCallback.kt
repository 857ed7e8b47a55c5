package hsl

import ru.obravo.App
import ru.obravo.data.InternalData
import ru.obravo.editor.main.HslFiltersInstrumentsFr
import java.util.concurrent.Callable

/** Reads the HSL filters kept in the database (their names, macros content and colours). */
class HslLoadCallback(private val fragment: HslFiltersInstrumentsFr) : Callable<List<InternalData.ElementContent2>> {
    override fun call(): List<InternalData.ElementContent2> =
        (fragment.requireActivity().application as App).db.hslEffects().readContent()
}
