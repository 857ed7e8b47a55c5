package ru.obravo.social.other

import a3.h_2
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import extensions.appOfActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.reactive.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.viewgroup.a1_2
import ui.viewgroup.b1_2
import ui.viewgroup.c1_2
import ui.viewgroup.e1_2
import ru.obravo.R
import ru.obravo.social.MainActivity
import ru.obravo.utills.UtilityActivity2
import java.util.concurrent.TimeUnit

class SplashScreen : UtilityActivity2() {
	var databaseLoaded = false
	var timerElapsed = false
	/**
	 * The main screen opens only when both the delay flag and the database flag are set.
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

		val controller: h_2
		val decorView = window.decorView
		// A controller implementation is picked by API level: R and above, then O, then M, then
		// older.
		when {
			SDK_INT >= Build.VERSION_CODES.R -> {
				controller = e1_2(window)
			}
			SDK_INT >= Build.VERSION_CODES.O -> {
				controller = c1_2(window, decorView)
			}
			SDK_INT >= Build.VERSION_CODES.M -> {
				controller = b1_2(window, decorView)
			}
			else -> {
				controller = a1_2(window, decorView)
			}
		}

		controller.A()
		controller.z(false)
	}
	override fun onStart() {
		super.onStart()
		// This is skipped once loaded, so returning to this screen does not prepare the database
		// again.
		if (!databaseLoaded) {
			val db = appOfActivity(this).db
			disposables.add(
				Single.fromCallable(DbCheck(db))
					.filter {
						// Tables are dropped and prepared again only when the DbCheck value
						// exceeds 7000. Smaller values skip the rest of the chain.
						it > 7000L
					}
					.map {
						db.backstack().dropTraceTable()
					}
					.flatMap {
						db.elements().prepare()
					}
					.flatMap {
						db.users().prepare()
					}
					.flatMap {
						db.assets().prepare()
					}
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnSuccess(BucketList(this))
					.subscribe(
						{},
						{
							// Failures are only logged.
							h_2.g(it.message)
						}
					)
				)
			}
		if (!timerElapsed) {
			disposables.add(Single.just(0).delay(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(SplashResultHandler(this)).subscribe({},
				{ h_2.g(it.message) }))
		}
		// This covers a restart after both flags were already set.
		navigateIfReady()
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
