/*
 * Shows one picture, whose address comes from the "PREVIEW_URL" intent extra, loaded into the pic
 * view by Glide with the shared cache options. The exit button and the back key both close the
 * activity with a slide transition.
 */
package ru.obravo.social

import android.os.Bundle
import com.bumptech.glide.Glide
import app.ui.PolicyActivity
import app.prefetch.cacheOptions
import kotlinx.android.synthetic.main.activity_picture_preview.*
import ru.obravo.R
import views.ViewClickBinder

class PicturePreviewActivity : PolicyActivity() {

    var url : String? = null

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so that this slide replaces the default closing
        // animation.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out_100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_picture_preview)

        url = intent.getStringExtra("PREVIEW_URL")

        a3.h_2.g("url: $url")

        pic.restrictTranslation = true

        Glide.with(this)
                .load(url)
            .apply(cacheOptions)
                .into(pic)

        ViewClickBinder.bindClick(exit) { onBackPressed() }
    }
}
