package app.callbacks;

import org.json.JSONObject;

import app.validation.Callback;

public final class CallbackHelper {

    /**
     * Null-checks the arguments with the given messages, then invokes {@code checkers}.
     */
    public static void validateAndRun(String params, String result, JSONObject callback,
                                       String name, Callback checkers,
                                       String checkerName) {
        // Each value is paired with the string after it; if any of these calls throws, checkers is
        // never invoked.
        od.k_2.f(params, result);
        od.k_2.f(callback, name);
        od.k_2.f(checkers, checkerName);
        checkers.invoke();
    }
}
