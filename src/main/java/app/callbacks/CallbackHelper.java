/*
 * Static helper that checks three arguments for null, each with its paired string as the failure
 * message, and runs the callback only if all three checks pass.
 */
package app.callbacks;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackHelper {

    /**
     * Null-checks the arguments with the given messages, then invokes {@code checkers}.
     */
    public static void validateAndRun(String params, String result, JSONObject callback,
                                       String name, Function0 checkers,
                                       String checkerName) {
        Intrinsics.checkNotNullParameter(params, result);
        Intrinsics.checkNotNullParameter(callback, name);
        Intrinsics.checkNotNullParameter(checkers, checkerName);
        // Its return value is discarded.
        checkers.invoke();
    }
}
