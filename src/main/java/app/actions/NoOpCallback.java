/*
 * Empty class implementing the database interface and declaring no members of its own.
 */
package app.actions;

public final class NoOpCallback implements y0.Database {
}
