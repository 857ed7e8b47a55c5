/*
 * Sets up process-wide state at startup: onCreate opens the bundled Room database, starts a
 * background prefetch chain, builds the Retrofit APIs, restores the saved session and checks it
 * with the server, then runs a resource-checked initialization when e9.g.b is 0. Results are
 * published through App.app and the companion fields, and Session.clearSession undoes the stored
 * session.
 */
package ru.obravo

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.room.Room
import app.gallery.browser.FolderInfo
import app.json.BooleanAdapter
import app.prefetch.AssetsPreparer
import app.prefetch.BackstackClearer
import app.prefetch.ElementsPreparer
import app.prefetch.ErrorLogger
import app.prefetch.ListMapperAdapter
import app.prefetch.NoOpCallback
import app.prefetch.ScopedCallable
import app.prefetch.ThresholdFilter
import app.prefetch.UsersPreparer
import com.google.gson.GsonBuilder
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.obravo.api.CommentsApi
import ru.obravo.api.ElementsApi
import ru.obravo.api.UserApi
import ru.obravo.data.db.DB
import java.util.Objects
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Consumer

class App : Application() {

    /**
     * Uses lazy's default synchronized mode, so every Retrofit built in genRetrofit shares this
     * one OkHttpClient.
     */
    private val clientLazy = lazy(ClientFactory)

    var callback = LifecycleCallback()

    /**
     * Timeouts are 10 seconds for connect and read and 30 seconds for write; the interceptor at
     * Level.NONE logs nothing.
     */
    private object ClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }
            return  OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build()
        }
    }

    /**
     * Builds a new Retrofit on each call, three times in onCreate. Gson uses BooleanAdapter for
     * primitive boolean fields, and calls return RxJava 2 types.
     */
    private fun genRetrofit(): Retrofit {
        val gson = GsonBuilder()
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanAdapter())
            .create()
        return Retrofit.Builder()
            // The "api.base.url" system property points the app at another server (the stand-in).
            .baseUrl(System.getProperty("api.base.url") ?: "https://photo-editor.example/api/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(clientLazy.value)
            .build()
    }

    fun getElementsApi(): ElementsApi {
        return elementsApi
    }

    fun getUserApi(): UserApi {
        return userApi
    }


    lateinit var db: DB
    private lateinit var userApi: UserApi
    private lateinit var elementsApi: ElementsApi
    lateinit var commentsApi: CommentsApi


    override fun onCreate() {
        super.onCreate()


        // createFromAsset copies db/database when the file is first created, and
        // fallbackToDestructiveMigration recreates the tables instead of failing when a migration
        // is missing. Reading readableDatabase afterwards forces that open and copy to happen now,
        // on the main thread.
        db = Room.databaseBuilder(applicationContext, DB::class.java, "database")
            .createFromAsset("db/database")
            .fallbackToDestructiveMigration()
            .build()

        //попередньо заоладувати БД
        db.openHelper.readableDatabase


        // filter turns the Single into a Maybe, so if the value is rejected the chain completes
        // empty and every later step is skipped. doOnSuccess passes the value through unchanged,
        // and each map feeds the next step.
        val fetch = Single.fromCallable(ScopedCallable(this, 0))
        val filtered = fetch.filter(ListMapperAdapter(ThresholdFilter, 1))
        val cleared = filtered.doOnSuccess(ListMapperAdapter(BackstackClearer(this), 0))
        val elements = cleared.map(ListMapperAdapter(ElementsPreparer(this), 0))
        val neededUsers = elements.map(ListMapperAdapter(UsersPreparer(this), 0))
        val downloaded = neededUsers.map(ListMapperAdapter(AssetsPreparer(this), 0))
        val scheduler = Schedulers.single()
        Objects.requireNonNull(scheduler, "scheduler is null")
        // All upstream work runs on the one thread of Schedulers.single(), and results come back
        // on the main thread. This local db shadows the Room field for the rest of onCreate.
        val db = downloaded.subscribeOn(scheduler)
        val ui = db.observeOn(AndroidSchedulers.mainThread())

        // A success goes to NoOpCallback, an error to ErrorLogger, and an empty completion to
        // EMPTY_ACTION.
        ui.subscribe(
            MaybeCallbackObserver<Any>(
                ListMapperAdapter(NoOpCallback, 0),
                ListMapperAdapter(ErrorLogger, 0),
                Functions.EMPTY_ACTION
            )
        )

        // These assignments and app = this must come before the session check below, which reaches
        // userApi through App.app.
        userApi = genRetrofit().create(UserApi::class.java)
        elementsApi = genRetrofit().create(ElementsApi::class.java)
        commentsApi = genRetrofit().create(CommentsApi::class.java)

        app = this

        // Missing keys default to a null session id and to 0 for userID and last.
        val sharedPref = getSharedPreferences("userData", Context.MODE_PRIVATE)
        sessionId = sharedPref.getString("session_id", null)
        App.userId = sharedPref.getLong("userID", 0)
        lastTime = sharedPref.getLong("last", 0)

        // Runs only when a session id was saved; isLogged runs on an io thread, and its result
        // reaches SessionExpiredHandler or ErrorHandler on the main thread.
        sessionId?.let {
            app.getUserApi().isLogged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsumerSingleObserver(Consumer(SessionExpiredHandler), Consumer<Throwable>(ErrorHandler)))

        }

        e9.g.h.add(callback)

        if (e9.g.b == 0) {

            // Look through the stack for the Application#onCreate() call
            var calledFromOnCreate = false
            val stackElements = Thread.currentThread().stackTrace
            // Scans frames from the outermost caller inward for a method named onCreate in a
            // loadable Application subclass; other frames fall into the empty catches.
            // App.onCreate is itself on the stack, so the check passes when it is reached from
            // this method.
            for (i in stackElements.size - 2 downTo 0) {
                val element = stackElements[i]
                try {
                    val thisClass = Class.forName(element.className)
                    thisClass.asSubclass(Application::class.java)
                    if ("onCreate" == element.methodName) {
                        calledFromOnCreate = true
                        break
                    }
                } catch (e: ClassNotFoundException) {
                } catch (e: ClassCastException) {
                }

            }

            if (!calledFromOnCreate) {
                throw RuntimeException("VKSdk.initialize(Context) must be call from Application#onCreate()")
            }

            // Find application ID
            var applicationId = 0

            // getIdentifier returns 0 for a missing resource, getInteger(0) then throws, the catch
            // keeps applicationId at 0, and the check below throws. A stored value of 0 fails the
            // same way.
            val appIdId = resources.getIdentifier("com_vk_sdk_AppId", "integer", packageName)
            try {
                applicationId = resources.getInteger(appIdId)
            } catch (ignored: Exception) {
            }

            if (applicationId == 0) {
                throw RuntimeException("String <integer name=\"com_vk_sdk_AppId\">your_app_id</integer> did not find in your resources.xml")
            }

            // Find API version
            var apiVersion: String? = null

            // A missing id makes getString throw and leaves apiVersion null, and an empty string
            // is replaced inside the try; both cases end at "5.21".
            val apiVersionId =
                resources.getIdentifier("com_vk_sdk_ApiVersion", "string", packageName)
            try {
                apiVersion = getString(apiVersionId)
                if (TextUtils.isEmpty(apiVersion))
                    apiVersion = "5.21"
            } catch (ignored: Exception) {
            }

            if (apiVersion == null)
                apiVersion = "5.21"
            e9.g.a(this, apiVersion, applicationId)
        }
    }

    companion object {
        @JvmField var sessionId: String? = null
        @JvmField var userId: Long = 0
        @JvmField var lastTime: Long = 0

        lateinit var app: App
        /**
         * A PublishSubject delivers only to current subscribers, so a later subscriber misses an
         * earlier false.
         */
        var sessionState : PublishSubject<Boolean> = PublishSubject.create()
        var sessionActive = true
        val eventBus = FolderInfo()
        var placeholder: Any? = null
    }

    class LifecycleCallback : e9.b_2() {
        override fun a() {}
    }

    object Session {
        /**
         * clear() removes every key in "userData", last included, and apply() writes
         * asynchronously; the in-memory lastTime keeps its value. This needs onCreate to have set
         * app.
         */
        fun clearSession() {
            val sessionId: String? = null
            App.sessionId = sessionId
            userId = 0
            app.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().clear().apply()
            sessionState.onNext(false)
        }
    }
}
