/*
 * Shows a page in a WebView; the intent's "url" extra holds a string resource id, not the address
 * text.
 */
package ru.obravo.other

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.obravo.R
import app.ui.PolicyActivity

class WebActivity : PolicyActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.activity_web)
                // Setting a WebViewClient keeps navigation inside this WebView.
                findViewById<WebView>(R.id.webVIew).webViewClient = WebViewClient()
                findViewById<WebView>(R.id.webVIew)
                        .loadUrl(
                                getString(
                                        intent
                                                .getIntExtra("url", R.string.empty)
                                )
                        )
        }
}
