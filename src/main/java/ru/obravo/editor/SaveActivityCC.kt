package ru.obravo.editor

import android.os.Bundle
import android.os.Environment

import app.reactive.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

class SaveActivityCC : ru.obravo.editor.SaveActivity() {
    private var saveSubscription: Disposable? = null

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
        // "hh" is a 12-hour clock, so morning and evening saves share the same hour digits.
        val dateFormat = java.text.SimpleDateFormat("yyyy.MM.dd-hh.mm.ss")
        newPicPath = "" + intent.getStringExtra("ORIGINAL_PIC_NAME")
        // A name without a dot, including "null" when the extra is missing, makes substring throw.
        newPicPath = newPicPath.substring(0, newPicPath.lastIndexOf("."))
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
}
