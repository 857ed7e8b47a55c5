/*
 * Empty class implementing the statement interface and declaring no members of its own.
 */
package app.actions;

public final class NoOpTaskHandler implements y0.Statement {
}
