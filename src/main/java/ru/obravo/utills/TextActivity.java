/*
 * Activity showing a WebView that loads the URL held in a string resource whose id arrives as the
 * TEXT_URL extra.
 */
package ru.obravo.utills;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.obravo.basement.R;

public class TextActivity extends UtilityActivity {

    public static final String TEXT_URL = "TEXT_URL";
    public static final String TITLE_RES_ID = "TITLE_RES_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text2);
        WebView wv = findViewById(R.id.webVIew);

        wv.setWebViewClient(new WebViewClient());
        // TEXT_URL carries a string resource id, not the URL itself; without the extra,
        // R.string.empty is loaded.
        String url = getString(getIntent().getIntExtra(TEXT_URL, R.string.empty));
        wv.loadUrl(url);
    }
}
