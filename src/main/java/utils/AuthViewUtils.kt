package utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.onClick(action: (View) -> Unit) = setOnClickListener(action)

/**
 * Hides the soft keyboard while the screen waits for an answer.
 */
fun Activity.pause() {
    val focus = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(focus.windowToken, 0)
}
