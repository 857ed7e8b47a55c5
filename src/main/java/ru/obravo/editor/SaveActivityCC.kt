package ru.obravo.editor

import android.os.Bundle
import android.os.Environment

import app.ui.handlers.SavePictureTask
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import kotlin.jvm.internal.Ref

class SaveActivityCC : ru.obravo.editor.SaveActivity() {
    private var saveSubscription: Disposable? = null

    companion object {
        const val initialIndex = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initViews()
    }

    override fun onStop() {
        // Leaving the screen disposes a running save.
        saveSubscription?.dispose()
        super.onStop()
    }

    override fun save() {
        var newPicPath: String
        // "HH" is the 24-hour clock, so a morning and an evening save of one day get different names.
        val dateFormat = java.text.SimpleDateFormat("yyyy.MM.dd-HH.mm.ss")
        newPicPath = "" + intent.getStringExtra("ORIGINAL_PIC_NAME")
        // A name without a dot (such as a MediaStore id) is kept whole.
        if (newPicPath.lastIndexOf(".") > 0) newPicPath = newPicPath.substring(0, newPicPath.lastIndexOf("."))
        newPicPath = newPicPath + "__" + dateFormat.format(java.util.Date()) + ".jpg"
        var mediaStorageDir: File? = null
        try {
            mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "PicEditor")
            mediaStorageDir.mkdirs()
        } catch (ex: Exception) {
            // With a null directory, File resolves the name relative to the working directory.
            mediaStorageDir = null
        }

        val pictureFile = File(mediaStorageDir, newPicPath)
        // A new save starts only when no save is running
        if (saveSubscription == null || saveSubscription!!.isDisposed) {
            saveSubscription = Completable.complete().subscribeOn(Schedulers.io()).subscribe({ storePicture(pictureFile, newPicPath) }, {
            })
        }
    }

    // The copy itself is SavePictureTask; this runs it on the calling (io) thread.
    private fun storePicture(dest: File, name: String) =
        SavePictureTask(this, dest, Ref.ObjectRef<String>().apply { element = name }).run()
}
