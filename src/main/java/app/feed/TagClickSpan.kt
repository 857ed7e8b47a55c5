/*
 * Clickable span for one feed tag. A tap shows the tag's text, minus its first character, through
 * the fragment's showMessage, and the tag is drawn without an underline.
 */
package app.feed

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class TagClickSpan(val feed: BaseFeedFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        val spanned = (widget as TextView).text as Spanned
        // A span from 10 to 17 gives characters 11 through 16. If the span is no longer in the
        // text, subSequence throws and the tap is ignored.
        val tag = try {
            spanned.subSequence(
                    spanned.getSpanStart(this) + 1,
                    spanned.getSpanEnd(this)
            ).toString()
        } catch (e: Exception) {
            return
        }
        feed.showMessage(tag)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
