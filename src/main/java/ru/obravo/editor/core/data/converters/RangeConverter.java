/*
 * Linear mapping between an int input range, 0 to 100 by default, and a float output range.
 */
package ru.obravo.editor.core.data.converters;

public class RangeConverter  implements IConverter{

    float stretch;
    float shift;

    public RangeConverter(float outputRangeStart, float outputRangeEnd) {
        this(outputRangeStart, outputRangeEnd, 0, 100);
    }

    public RangeConverter(float outputRangeStart, float outputRangeEnd, float inputRangeStart, float inputRangeEnd) {
        // Slope and offset are chosen so that the input start maps to the output start; for
        // example, RangeConverter(0, 1) gives stretch 0.01 and shift 0, so 50 compiles to 0.5.
        stretch = (outputRangeEnd - outputRangeStart) / (inputRangeEnd - inputRangeStart);
        shift = outputRangeStart - inputRangeStart * stretch;
    }

    @Override
    public float compileValue(int value) {
        return value * stretch + shift;
    }

    @Override
    public int decompileValue(float value) {
        // This inverts compileValue, but the cast truncates toward zero, so a float between two
        // steps falls to the lower step for positive results.
        return (int)((value - shift) / stretch);
    }
}
