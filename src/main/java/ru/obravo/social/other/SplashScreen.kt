/*
 * Splash activity that opens MainActivity only after two tasks have finished: a database
 * preparation pass and a two-second timer, both started in onStart with RxJava. The databaseLoaded
 * and timerElapsed flags track the two tasks, and onStart starts only a task whose flag is still
 * false. navigateIfReady moves on only when both flags are true. BucketList and
 * SplashResultHandler receive this activity when their task completes.
 */
package ru.obravo.social.other

import a3.h_2
import androidx.core.view.WindowInsetsControllerCompat
import app.prefetch.appFromActivity
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import ru.obravo.R
import ru.obravo.social.MainActivity
import ru.obravo.utills.UtilityActivity2
import java.util.concurrent.TimeUnit

class SplashScreen : UtilityActivity2() {
	var databaseLoaded = false
	var timerElapsed = false
	/**
	 * This is also called at the end of onStart, which handles a restart in which both flags are
	 * already true.
	 */
	fun navigateIfReady() {
		if (timerElapsed && databaseLoaded) {
			startActivity(Intent(this, MainActivity::class.java))
			finish()
		}
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_splash_screen)
		window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

		val decorView = window.decorView
		// A controller implementation is picked by API level: R and above, then O, then M, then
		// older (WindowInsetsControllerCompat does this itself).
		val controller = WindowInsetsControllerCompat(window, decorView)

		controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
		controller.isAppearanceLightStatusBars = false
	}
	override fun onStart() {
		super.onStart()
		if (!databaseLoaded) {
			val db = appFromActivity().db
			disposables.add(
				Single.fromCallable(DbCheck(db))
					.filter {
						// Preparation runs only when DbCheck returns more than 7000, and for any
						// other value the chain completes empty.
						it > 7000L
					}
					.map {
						// Each map step ignores its input, so the chain only runs these four steps
						// in order on the io scheduler.
						db.backstack().dropTraceTable()
					}
					.map {
						db.elements().prepare()
					}
					.map {
						db.users().prepare()
					}
					.map {
						db.assets().prepare()
					}
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnSuccess(BucketList(this))
					.subscribe(
						{},
						{
							h_2.g(it.message)
						},
						// Nothing to prepare (the filter let nothing through) also counts as loaded.
						BucketList(this)
					)
				)
			}
		if (!timerElapsed) {
			// Emits 0 after 2 seconds on the main thread and passes it to SplashResultHandler.
			disposables.add(Single.just(0).delay(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(SplashResultHandler(this)).subscribe({},
				{ h_2.g(it.message) }))
		}
		navigateIfReady()
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
