/*
 * Combines validators selected by an int kind with a consumer that writes texture loading errors
 * to the log. The consumer ignores kind. Among the value checks, only kind 0 differs from the
 * rest.
 */
package app.callbacks;

import java.util.List;

import app.logging.Logger;
import app.validation.ListValidator;
import app.validation.ValueValidator;

/**
 * Validators plus a consumer that logs texture loading failures, chosen by {@code kind}.
 */
public final class LoggingFilter implements ValueValidator, ListValidator, ic.c_2 {
    public final int kind;

    public LoggingFilter(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        switch (kind) {
            case 1:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
            default:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
        }
    }

    @Override
    public final void accept(Object value) {
        // A value that is not a Throwable throws ClassCastException here.
        Throwable e = (Throwable) value;
        // A throwable with no message is logged as the prefix followed by "null".
        Logger.log(new StringBuilder("GlTalkyActivity.textureLoader.getTexture error: ").append(e.getMessage()).toString());
    }

    @Override
    public final boolean isValid(Object num) {
        // Kind 0 reads a Double and accepts 0.0 to 1.0. Every other kind, whether listed or not,
        // reads an Integer and accepts 0 or more.
        switch (kind) {
            case 0:
            {
                double v = (double) num;
                return v >= 0.0 && v <= 1.0;
            }
            case 2:
            {
                int v = (int) num;
                return v >= 0;
            }
            case 4:
            {
                int v = (int) num;
                return v >= 0;
            }
            case 5:
            {
                int v = (int) num;
                return v >= 0;
            }
            default:
            {
                int v = (int) num;
                return v >= 0;
            }
        }
    }
}
