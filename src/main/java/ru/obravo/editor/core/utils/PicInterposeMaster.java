package ru.obravo.editor.core.utils;

import com.badlogic.gdx.math.Rectangle;

/**
 * Master of bitmap interposition :)
 */
public class PicInterposeMaster {
    /**
     * Get the new size of image after using GDX fit center (cropping of overflow
     * prohibited) with honoring aspect ratio.
     *
     * @return {@link Rectangle} new size of fit center image.
     */
    public static Rectangle fitCenter(float width, float height, Rectangle area) {
        float ar = area.getWidth() / area.getHeight();
        float iar = width / height;
        float kw;
        // A wider area means height limits the scale. Example: area 200x100, image 50x50 gives kw
        // 2, size 100x100, position (50, 0).
        if (ar > iar) {
            kw = area.getHeight() / height;
        } else {
            kw = area.getWidth() / width;
        }
        Rectangle newSize = new Rectangle(0, 0, width * kw, height * kw);
        // The position is relative to the area's origin and ignores area.x and area.y.
        newSize.setPosition((area.getWidth() - newSize.getWidth()) / 2, (area.getHeight() - newSize.getHeight()) / 2);
        return newSize;
    }
}
