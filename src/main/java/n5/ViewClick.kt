package n5

import android.view.View

/**
 * Runs action on every click of the view.
 */
fun View.click(action: (View) -> Unit) = setOnClickListener(action)
