package tools

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.backstack.RecyclerListFragment
import ru.obravo.R

/**
 * A strip of editor tools (R.id.rv in the layout). The subclass builds the tools itself before
 * the view is set up, so the list is not loaded; S() runs when the view goes, for the subclass to
 * keep the strip's scroll position.
 */
abstract class BaseToolsFragment<T> : RecyclerListFragment<T, T>() {
    /** The layout inflated. */
    abstract val layoutResId2: Int

    /** Set by strips whose tools never change while the editor is open. */
    var isUnbreakable = false

    val recyclerView: RecyclerView get() = rv

    override fun getLayoutId(): Int = layoutResId2

    override fun setupViews() {
        rv = requireView().findViewById(R.id.rv)
    }

    /** Called once the strip is set up, with the saved state, for tools that load their list. */
    open fun onResourcesLoaded(data: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onResourcesLoaded(savedInstanceState)
    }

    /** Called before the view is destroyed. */
    open fun S() {}

    override fun onDestroyView() {
        S()
        super.onDestroyView()
    }
}
