package tools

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
    abstract val layoutId: Int

    /** The layout inflated; a subclass with another layout overrides this. */
    open val layoutResId2: Int get() = layoutId

    /** Set by strips whose tools never change while the editor is open. */
    var isUnbreakable = false

    val recyclerView: RecyclerView get() = rv

    override fun getLayoutId(): Int = layoutResId2

    override fun setupViews() {
        rv = requireView().findViewById(R.id.rv)
    }

    /** Called before the view is destroyed. */
    open fun S() {}

    override fun onDestroyView() {
        S()
        super.onDestroyView()
    }
}
