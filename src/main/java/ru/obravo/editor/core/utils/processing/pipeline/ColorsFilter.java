/*
 * Holds two string keys that name the saturation and temperature color parameters.
 */
package ru.obravo.editor.core.utils.processing.pipeline;

public class ColorsFilter {
    public static final String SATURATION = "saturation";
    public static final String TEMPERATURE = "temperature";
}
