/*
 * Room database base class that, once Room's own init has run, chains back-stack helpers built
 * from this database: a count callable, a count check, a loader and a writer, each wrapped around
 * the previous stage, then subscribed with an init callback and action.
 */
package com.miderel.base.db

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import app.backstack.BackStackCountCallable
import backstack.BackStackCountCheck
import backstack.BackStackInitAction
import backstack.BackStackInitCallback
import backstack.BackStackLoader
import backstack.BackStackWriter
import app.backstack.BackstackTrace
import java.util.Objects

abstract class BackStackDb : RoomDatabase() {
    abstract fun backstack(): BackstackTrace

    abstract fun reset()

    override fun init(configuration: DatabaseConfiguration) {
        super.init(configuration)

        // Back stack setup chain, started when the database is initialised
        val countSource = sc.e_2(BackStackCountCallable(this))
        val checked = pc.e_2(countSource, BackStackCountCheck(0))
        val loaded = pc.f_2(checked, BackStackLoader(this))
        val written = pc.f_2(loaded, BackStackWriter(0, this))

        val scheduler = yc.a_2.a
        // If the scheduler is null, this throws a NullPointerException with this message before
        // the chain is subscribed.
        Objects.requireNonNull(scheduler, "scheduler is null")
        val subscribed = pc.h_2(written, scheduler)
        val observed = pc.g(subscribed, ec.b_2.a())

        observed.a(
            pc.b_2(BackStackInitCallback(0), BackStackInitAction(0))
        )
    }
}
