/*
 * Enum with no constants; the lone semicolon makes the empty constant list legal.
 */
package ru.obravo.editor.core.utils.rv;

public enum RvLayouts {;
}
