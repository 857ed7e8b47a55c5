/*
 * Annotation with no members; without @Retention it keeps default class-file retention.
 */
package app.core;

public @interface Marker {}
