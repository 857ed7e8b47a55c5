package ru.obravo.data.db

import app.backstack.BackstackTrace.TraceEntry
import host.HostRunner
import host.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import ru.obravo.App
import ru.obravo.data.InternalData
import java.util.concurrent.Executors

@RunWith(HostRunner::class)
class DbTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /** Room refuses queries on the main thread, as on a device. */
    private fun <T> onDbThread(work: (DB) -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit<T> { work(app.db) }.get()
        } finally {
            executor.shutdown()
        }
    }

    private fun fill(traces: Int, users: Int) = onDbThread { db ->
        db.backstack().trace(List(traces) { TraceEntry(it.toLong(), 1) })
        db.users().writeSimpleUsersSilent(List(users) { InternalData.SimpleElement(it + 1L, "u.png", "u$it") })
    }

    private fun counts() = onDbThread { db -> db.backstack().getBackStackCount() to db.users().count }

    @Test
    fun theSplashEmptiesTheTraceAndTheOverfullTablesPastSevenThousandTraces() {
        // 7000 traces are not past the limit: nothing goes.
        fill(7000, 3001)
        Screens.startApp()
        assertEquals(3001, counts().second)
        // The discover tab traced its cards at that start, so the trace is past the limit now; the
        // tables are emptied, and the discover tab then writes its few cards and users again.
        Screens.startApp()
        val (traces, users) = counts()
        assertTrue(traces < 7000)
        assertTrue(users < 3001)
    }

    @Test
    fun theAppsPrefetchStepEmptiesThemAsTheStartDoes() {
        fill(7001, 3001)
        // The start of a new process runs App.onCreate again.
        app.onCreate()
        Screens.runUntil({ counts() == 0L to 0 }, 5_000)
        assertEquals(0L to 0, counts())
    }
}
