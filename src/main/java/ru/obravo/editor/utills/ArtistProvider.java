/*
 * Defines the integer codes for the editor's tools and its brush or retouch effects as public
 * constants. The values are not contiguous, and each one is distinct, so a new code must not reuse
 * an existing number.
 */
package ru.obravo.editor.utills;

public class ArtistProvider {

	public static final int INTENSITY = 1;
	public static final int CROP = 2;
	public static final int CAMERA = 3;
	public static final int SPRITE = 4;
	public static final int MACROS = 5;

	public static final int SIMPLE_BRUSH = 6;
	public static final int WRINKLE_REMOVE = 7;
	public static final int AEROGRAPH_BRUSH = 8;
	/**
	 * The numbering jumps here from 8 to 16 and skips 17. Codes are fixed values, not positions in
	 * a list.
	 */
	public static final int SUSTAIN = 16;
	public static final int BLUSH = 18;
	public static final int LIPS_COLOR = 19;
	public static final int LINEAR_EYE = 20;
	public static final int WHITE_TEETH = 21;
	public static final int EYE_BROW = 22;
	public static final int EYE_SHADOW = 23;
	public static final int HAIR = 24;
	public static final int EYE_COLOR = 25;
	public static final int EYE_BRIGHTNESS = 26;
	public static final int EYE_MASCARA = 27;
	public static final int RED_EYE = 28;

	public static final int SKIN_BLEMISH = 29;
	public static final int SKIN_BLEMISH2 = 30;
	public static final int TEXTURE_BRUSH = 31;
	public static final int DIET = 32;
	public static final int PLASTY_BRUSH = 33;
	public static final int EXPOSURE = 34;
	public static final int COLORS_SAT = 35;
	public static final int PRECALCULATED_IMG = 36;
	/**
	 * AUTOFIX is 77 and comes before SHARPEN at 51, so the order of declaration does not follow
	 * numeric order.
	 */
	public static final int AUTOFIX = 77;
	public static final int SHARPEN = 51;
}
