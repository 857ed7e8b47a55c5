/*
 * Holds a color as four float components meant to lie in 0..1 and converts it to and from packed
 * 32-bit forms. Colors can be built from floats, which are clamped, from an RGBA int, or by
 * copying another color. The static setters decode RGBA or ARGB ints into an existing color.
 * toIntBits packs alpha into the top byte and red into the bottom byte, and equals and hashCode
 * compare through that value. toString instead writes red first as eight hex digits.
 */
package gl;

import androidx.appcompat.app.s_2;

public final class Color2 {
  public float red;
  public float green;
  public float blue;
  public float alpha;

    public static final int DEFAULT_FLAG;

  public Color2() {}

  public Color2(float red, float green, float blue, float alpha) {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alpha = alpha;
    // Only this constructor clamps; the int constructor yields 0..1 by construction, and the copy
    // constructor keeps whatever the source holds.
    this.clamp();
  }

  public Color2(int rgba) {
    setFromIntRgba(this, rgba);
  }

  public Color2(Color2 color) {
    red = color.red;
    green = color.green;
    blue = color.blue;
    alpha = color.alpha;
  }

  public static void setFromIntRgba(Color2 color, int rgba) {
    // The unsigned shift keeps the top byte positive; for 0xFF8000FF, red is 1, green is 128/255,
    // about 0.502, blue is 0 and alpha is 1.
    color.red = ((rgba & 0xFF000000) >>> 24) / 255f;
    color.green = ((rgba & 0x00FF0000) >>> 16) / 255f;
    color.blue = ((rgba & 0x0000FF00) >>> 8) / 255f;
    color.alpha = ((rgba & 0x000000FF)) / 255f;
  }

  public static void setFromIntArgb(Color2 color, int argb) {
     // Same decoding as above, but the top byte is read as alpha and the bottom byte as blue.
     color.alpha = ((argb & 0xFF000000) >>> 24) / 255f;
      color.red = ((argb & 0x00FF0000) >>> 16) / 255f;
      color.green = ((argb & 0x0000FF00) >>> 8) / 255f;
      color.blue = ((argb & 0x000000FF)) / 255f;
  }

  public final void clamp() {
    if (red < 0) red = 0;
    else if (red > 1) red = 1;

    if (green < 0) green = 0;
    else if (green > 1) green = 1;

    if (blue < 0) blue = 0;
    else if (blue > 1) blue = 1;

    if (alpha < 0) alpha = 0;
    else if (alpha > 1) alpha = 1;
  }

  public final float toFloatBits() {
    // Clearing bit 24 keeps the float exponent bits from all being set, so the result is never NaN
    // or infinity; opaque red packs to 0xFF0000FF and becomes 0xFE0000FF.
    return Float.intBitsToFloat((((int)(alpha * 255) << 24) | ((int)(blue * 255) << 16) | ((int)(green * 255) << 8)
        | ((int)(red * 255))) & 0xfeffffff);
  }

  public final int toIntBits() {
    // Packs from high to low as alpha, blue, green, red, the reverse of the RGBA order the int
    // constructor reads; fields outside 0..1 are not clamped and would spill into the next byte.
    return ((int)(alpha * 255) << 24) | ((int)(blue * 255) << 16) | ((int)(green * 255) << 8) | ((int)(red * 255));
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
      // Compares truncated 8-bit values, so red 0.5 and red 0.501 both pack to 127 and the colors
      // are equal.
      return this.toIntBits() == ((Color2) o).toIntBits();
  }

  @Override
  public final int hashCode() {
    // Uses the same packed 8-bit value as equals, so equal colors hash alike.
    return toIntBits();
  }

  @Override
  public final String toString() {
    // Writes red, green, blue and alpha from high to low, so opaque red prints as ff0000ff.
    String value = Integer.toHexString(((int)(red * 255) << 24) | ((int)(green * 255) << 16) | ((int)(blue * 255) << 8)
        | ((int)(alpha * 255)));

    while (value.length() < 8) value = s_2.a("0", value);
    return value;
  }

  static {
      DEFAULT_FLAG = 0;
      // Palette instances are built here but not kept.
      Color2 white = new Color2(1.0F, 1.0F, 1.0F, 1.0F);
      new Color2(-1077952513);
      new Color2(2139062271);
      new Color2(1061109759);
      new Color2(0.0F, 0.0F, 0.0F, 1.0F);
      white.toFloatBits();
      new Color2(0.0F, 0.0F, 0.0F, 0.0F);
      new Color2(0.0F, 0.0F, 1.0F, 1.0F);
      new Color2(0.0F, 0.0F, 0.5F, 1.0F);
      new Color2(1097458175);
      new Color2(1887473919);
      new Color2(-2016482305);
      new Color2(0.0F, 1.0F, 1.0F, 1.0F);
      new Color2(0.0F, 0.5F, 0.5F, 1.0F);
      new Color2(16711935);
      new Color2(2147418367);
      new Color2(852308735);
      new Color2(579543807);
      new Color2(1804477439);
      new Color2(-65281);
      new Color2(-2686721);
      new Color2(-626712321);
      new Color2(-5963521);
      new Color2(-1958407169);
      new Color2(-759919361);
      new Color2(-1306385665);
      new Color2(-16776961);
      new Color2(-13361921);
      new Color2(-8433409);
      new Color2(-92245249);
      new Color2(-9849601);
      new Color2(1.0F, 0.0F, 1.0F, 1.0F);
      new Color2(-1608453889);
      new Color2(-293409025);
      new Color2(-1339006721);
  }
}
