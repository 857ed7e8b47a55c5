/*
 * Effects screen in search mode. It sets mode 1 and subTree 1, then wires the search field's
 * editor action and the stickers and textures buttons to their handlers.
 */
package ru.obravo.social.main

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ScrollView
import app.effects.EffectsFragment
import app.effects.SearchEditorAction
import app.effects.StickersClickListener
import app.effects.TexturesClickListener
import ru.obravo.R

class SearchFr : EffectsFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, so the base setup already runs with these values.
        mode = 1
        subTree = 1
        super.onViewCreated(view, savedInstanceState)
        (`_$_findCachedViewById`(R.id.searchTf) as AutoCompleteTextView).setOnEditorActionListener(SearchEditorAction(this, 0))
        (`_$_findCachedViewById`(R.id.stickersBtn) as ImageView).setOnClickListener(StickersClickListener(0, this))
        (`_$_findCachedViewById`(R.id.texturesBtn) as ImageView).setOnClickListener(TexturesClickListener(this))
    }

    override fun scrollToTop() {
        (`_$_findCachedViewById`(R.id.scrollContainer) as ScrollView).fullScroll(View.FOCUS_UP)
    }

    override fun getLayoutId() = R.layout.fragment_search

    private val viewCache=LinkedHashMap<Int,View>()
    /**
     * A miss returns null without being stored, so it is looked up again on the next call.
     */
    override fun `_$_findCachedViewById`(id: Int): View? = viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    override fun clearCache() = viewCache.clear()
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
