package ch

import notifier.ChangeNotifier

/** Shrunk name of the app's event bus (notifier.ChangeNotifier) as app/macros call it: I = the editor events. */
object a_2 {
    @JvmField val I = ChangeNotifier.events
}
