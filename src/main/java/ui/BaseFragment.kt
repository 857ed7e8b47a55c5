/*
 * Base fragment that inflates whatever layout id a subclass returns from getLayoutId and clears
 * its shared disposable bag when the view is destroyed.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import disposables.DisposableBag

abstract class BaseFragment : Fragment() {
    val disposables = DisposableBag()
    abstract fun getLayoutId() : Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
