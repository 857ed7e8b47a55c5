/*
 * Converts an HTML string to styled text, separating block elements with single newlines.
 */
package utils;

import android.text.Html;
import android.text.Spanned;

public final class HtmlHelper {

	public static Spanned fromHtml(final String html) {
		return Html.fromHtml(
			html,
			Html.FROM_HTML_MODE_COMPACT
		);
	}
}
