// The views of R.layout.activity_picture_preview that PicturePreviewActivity names (formerly Kotlin Android Extensions).
package kotlinx.android.synthetic.main.activity_picture_preview

import android.app.Activity
import android.view.View
import ru.obravo.R
import ru.obravo.social.profile.CropImageView

val Activity.pic: CropImageView get() = findViewById(R.id.pic)
val Activity.exit: View get() = findViewById(R.id.exit)
