/*
 * Lets the user place a picked image behind a frame and then cuts the framed part out of the
 * full-size image. onCreate reads the avatar flag and the image URI from the arguments.
 * onViewCreated loads the image into pic with Glide and sizes the mask once layout is done. The
 * done click works out the cut on the shown picture, reads the full bitmap, rotates it by its EXIF
 * orientation, and scales the cut to that bitmap's pixels. It then stores the result on the
 * hosting EditProfileActivity, sets the "PICTURE_READY" result and navigates up.
 */
package ru.obravo.social.profile

import analytics.Analytics
import app.prefetch.coverOptions
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.core.os.bundleOf
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.setFragmentResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import kotlinx.android.synthetic.main.fragment_profile_pic_preview.*
import ui.BaseFragment
import n5.click
import ru.obravo.R

class CutProfileAvatarCover : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_profile_pic_preview

    /**
     * True gives a square cut; false gives a cover cut with a width-to-height ratio of 3.35.
     */
    private var avatar : Boolean = false
    private var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            avatar = it.getBoolean("isAvatar")
            // The URI arrives as a string under "IMG_URI2", the key PickProfilePictureFr.openImage
            // writes.
            imageUri = Uri.parse(it.getString("IMG_URI2", null))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pic.restrictTranslation = true

        Glide.with(this).asBitmap().load(imageUri)
            .apply(coverOptions)
            .into(pic)

        // Posted so that mask.width and pic.height hold measured sizes. For a width of 1080 and a
        // pic height of 1920, the avatar gets h = 1080 and top 420, and the cover gets h = 322 and
        // top 960 - 322 = 638.
        mask.post {
            // The frame shows what done cuts: the view's width, square around the middle for the
            // avatar, 3.35:1 ending at the middle for the cover.
            val h = if (avatar) mask.width else (mask.width / 3.35f).toInt()
            mask.layoutParams = (mask.layoutParams as FrameLayout.LayoutParams).apply {
                height = h
                topMargin = if (avatar) (pic.height - h) / 2 else pic.height / 2 - h
            }
        }

        doneBtn.click {
            val rect = pic.rectInBounds
            // x is clamped to 0 and the right edge to the bounds' width. For example, left -50,
            // right 1200 and width 1080 give x = 0 and neededWidth = 1080.
            val x = Math.max(0, rect.left)
            val inScaleWidth = Math.min(rect.right, pic.bounds.width().toInt())
            val neededWidth =  (inScaleWidth - x)
            // The cover is cut with a fixed aspect ratio of 3.35, the avatar is square
            val neededHeight = if (avatar) neededWidth else (neededWidth / 3.35f).toInt()
           // The avatar cut is centred on the rect's centre. The cover cut has its bottom there,
           // so a centre of 900 with a height of 322 gives y = 578.
           val y = if (avatar) rect.centerY() - neededHeight / 2
           else rect.centerY() - neededHeight

            Analytics.log("${rect.top} ${rect.bottom} ${rect.centerY()} bounds: ${pic.bounds.width()}  ${pic.bounds.height()}")

            // Reads the full-resolution image, whose width is usually larger than the shown
            // bounds.
            var bm = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, imageUri)
            val scaleRatio = bm.width / pic.bounds.width()
            Analytics.log("$x $y,  wh = $neededWidth $neededHeight, scale = $scaleRatio ")
            Analytics.log("original = ${bm.width}, ${bm.height}")

            // Some fix to always save image with normal rotation
            val exif: ExifInterface? = try {
                // A second stream is opened just for EXIF. Any failure leaves exif null, and the
                // rotation is then skipped.
                requireContext().contentResolver.openInputStream(imageUri!!).use {
                    ExifInterface(it!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            exif?.let {
                val orientation = it.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
                // Undefined or normal orientation yields 0, so the bitmap is kept as it is.
                val rotationAngle = TransformationUtils.getExifOrientationDegrees(orientation)
                if (rotationAngle != 0) {
                    try {
                        val matrix = Matrix()
                        matrix.setRotate(rotationAngle.toFloat())
                        // The rotated copy can swap width and height. If creating it fails, the
                        // unrotated bitmap stays.
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
                    } catch (e: Exception) {
                        if (Log.isLoggable("TransformationUtils", Log.ERROR)) {
                            Log.e("TransformationUtils", "Exception when trying to orient image", e)
                        }
                    }
                }
            }

            // If the rectangle reaches outside the bitmap, createBitmap throws and the uncropped
            // bitmap is passed on.
            // The cut is measured on the shown picture: scaled to the (rotated) original's pixels.
            val scale = bm.width / pic.bounds.width()
            try {
                val cutHeight = (neededHeight * scale).toInt()
                // Top is pulled into [0, bm.height - cutHeight]. With scale 3, y 600, cut height
                // 966 and bitmap height 2000, 1800 becomes 1034.
                val top = Math.max(0, Math.min((y * scale).toInt(), bm.height - cutHeight))
                bm = Bitmap.createBitmap(bm, (x * scale).toInt(), top,
                    (neededWidth * scale).toInt(), cutHeight)
            } catch (e: Exception) {
                e.printStackTrace()
                Analytics.log("x = $x width = $neededWidth inScale = ${(x + neededWidth) * scaleRatio}")
            }

            (activity as EditProfileActivity).run {
                if (avatar) avatarBitmap = bm
                else coverBitmap = bm
            }

            // The result is set before navigating up. PickProfilePictureFr listens for it and pops
            // itself too.
            setFragmentResult("PICTURE_READY", bundleOf("isAvatar" to avatar))
            NavHostFragment.findNavController(this).navigateUp()
        }
    }
}
