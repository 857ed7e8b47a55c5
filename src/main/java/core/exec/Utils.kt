package core.exec

/**
 * Callers get a NullPointerException, not a descriptive error, on any instantiation attempt.
 */
class Utils {

    init {
        // Construction always fails.
        throw NullPointerException()
    }
}
