/*
 * Abstract subclass of y implementing s9_2 that only sets DEFAULT_INDEX to zero.
 */
package app.core;

public abstract class AbstractProcessor extends y implements s9_2 {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }
}
