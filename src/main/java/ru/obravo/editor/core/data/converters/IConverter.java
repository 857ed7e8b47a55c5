/*
 * Maps an int control value to a float and back.
 */
package ru.obravo.editor.core.data.converters;

public interface IConverter {
    float compileValue(int value);

    int decompileValue(float value);
}
