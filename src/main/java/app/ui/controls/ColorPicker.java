/*
 * Lets the user pick a colour by touching an image. Touches on pickerImage reach the gesture
 * detector through PickerTouchListener, and its down and scroll callbacks call pickColorAt. That
 * method scales the touch point into segmentBitmap, reads that pixel, stores it in the
 * ColorToolParams settings, tints the circular cursor background and repaints the swatch.
 * setEnabled waits for layout to measure the view-to-bitmap scale, then puts the cursor back on
 * the stored colour. A tap on the swatch goes through PickerClickListener to the ToggleListener.
 */
package app.ui.controls;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GestureDetectorCompat;

import ru.obravo.R;
import ru.obravo.editor.data.ColorToolParams;
import notifier.ChangeNotifier;

public final class ColorPicker extends ControlBase<ColorToolParams> implements Toggleable, GestureDetector.OnGestureListener
{
    /**
     * Bitmap pixels per view pixel on each axis. The value 1.0 means not yet measured, and
     * setEnabled uses it as its cue to measure after layout.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public boolean enabled = false;
    public ImageView swatch;
    public ImageView cursorBackground;
    public View cursor;
    public ImageView pickerImage;
    public RoundedBitmapDrawable circleDrawable;
    /**
     * Last colour sampled from segmentBitmap, as an ARGB int.
     */
    public int selectedColor = -1;
    public GestureDetectorCompat gestureDetector;
    public Bitmap segmentBitmap;

    /**
     * Returns true only when a pixel was read. It returns false when there are no settings or the
     * scaled point falls outside the bitmap.
     */
    public final boolean pickColorAt(final MotionEvent e)
    {
        if (this.settings == null) {
            return false;
        }

        // The cursor is centred on the touch point before the bounds checks, so it follows the
        // finger even where no colour is read.
        this.cursor.setX(this.pickerImage.getX() + e.getX() - (this.cursor.getWidth() / 2));
        this.cursor.setY(this.pickerImage.getY() + e.getY() - (this.cursor.getHeight() / 2));

        // For example, a bitmap 512 wide shown in a view 1024 wide gives scaleX 0.5, so a touch at
        // x 300 reads column 150.
        final int x = (int) (this.scaleX * e.getX());

        if (x < 0 || x > segmentBitmap.getWidth() - 1) {
            return false;
        }

        final int y = (int) (this.scaleY * e.getY());

        if (y < 0 || y > segmentBitmap.getHeight() - 1) {
            return false;
        }

        this.selectedColor = this.segmentBitmap.getPixel(x, y);
        // MULTIPLY tints the circle bitmap with the picked colour.
        this.circleDrawable.setColorFilter(this.selectedColor, PorterDuff.Mode.MULTIPLY);
        final ColorToolParams settings = this.settings;
        settings.color = this.selectedColor;
        ChangeNotifier.INSTANCE.notifyChanged(settings);
        int selectedColor = (this.selectedColor);
        // ORing in 0xFF << 24 sets the alpha byte to fully opaque, so the swatch never shows
        // through whatever the sampled alpha was.
        this.swatch.setBackgroundColor((0xFF << 24) | (selectedColor));
        return true;
    }

    @Override
    public final boolean getState()
    {
        return enabled;
    }

    @Override
    public final boolean onDown(final MotionEvent e)
    {
        return this.pickColorAt(e);
    }

    @Override
    public final void onLongPress(final MotionEvent e)
    {
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY)
    {
        return this.pickColorAt(e2);
    }

    @Override
    public final void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
        // The listener is registered only while both scales are still 1.0, so once a scale has
        // been measured, later enables skip both the measuring and the cursor restore.
        if (enabled && this.scaleX == 1.0F && this.scaleY == 1.0F)
        {
            this.pickerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {

                @Override
                public final void onGlobalLayout()
                {
                    // Layout callbacks fire repeatedly, so the listener removes itself and runs
                    // once per registration.
                    ColorPicker.this.pickerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // View sizes are only known after layout; before that getWidth returns 0.
                    ColorPicker.this.scaleX = (float) segmentBitmap.getWidth() / ColorPicker.this.pickerImage.getWidth();
                    ColorPicker.this.scaleY = (float) segmentBitmap.getHeight() / ColorPicker.this.pickerImage.getHeight();
                    ColorPicker selected = ColorPicker.this;
                    final ColorToolParams settings = selected.settings;
                    if (settings != null)
                    {
                        final int color = settings.color;
                        float x = 0.0F;
                        float y = 0.0F;
                        int xi = 0;
                        int yi;
                        // place the cursor on the first map pixel holding the stored colour
                        search:
                        for (xi = 0; xi < selected.segmentBitmap.getWidth(); xi++)
                        {
                            for (yi = 0; yi < selected.segmentBitmap.getHeight(); yi++)
                            {
                                // The stored colour is made opaque so it can match the bitmap
                                // pixel. The scan goes column by column and stops at the first
                                // match.
                                if (selected.segmentBitmap.getPixel(xi, yi) == ((0xFF << 24) | (color)))
                                {
                                    // Dividing by the scale turns bitmap pixels back into view
                                    // pixels, and adding the image position gives the same parent
                                    // coordinates pickColorAt uses. With no match, x and y stay 0.
                                    x = (float) xi / selected.scaleX;
                                    y = (float) yi / selected.scaleY;
                                    x += selected.pickerImage.getX();
                                    y += selected.pickerImage.getY();
                                    break search;
                                }
                            }
                        }
                        selected.cursor.setX(x - (selected.cursor.getWidth() / 2));
                        selected.cursor.setY(y - (selected.cursor.getHeight() / 2));
                        selected.circleDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                        selected.cursor.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Without settings there is no colour to show, so the cursor is hidden.
                        selected.cursor.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public final void onShowPress(final MotionEvent etc)
    {
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent evt)
    {
        return false;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY)
    {
        return false;
    }

    public ColorPicker(ColorToolParams colorToolParams, View rootView, ColorToggle.ToggleListener toggleListener)
    {
        super(colorToolParams);
        // Decoded once here; every pixel lookup and the scale measurement read this bitmap.
        this.segmentBitmap = BitmapFactory.decodeResource(rootView.getResources(), R.drawable.segment_map_colours);
        this.gestureDetector = new GestureDetectorCompat(rootView.getContext(), this);
        this.swatch = (ImageView) rootView.findViewById(R.id.img1);
        this.swatch.setOnClickListener(new PickerClickListener(this, toggleListener));
        this.swatch.setImageResource(colorToolParams.iconRes);
        this.cursorBackground = (ImageView) rootView.findViewById(R.id.picker_cursor_background);
        this.cursor = rootView.findViewById(R.id.picker_cursor);
        this.pickerImage = (ImageView) rootView.findViewById(R.id.colorPickerImg);
        Bitmap bitmap = BitmapFactory.decodeResource(rootView.getResources(), R.mipmap.circlebg);
        Resources resources = rootView.getResources();
        this.circleDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        // Starting tint shown until a colour is picked or restored.
        this.circleDrawable.setColorFilter(-52480, PorterDuff.Mode.MULTIPLY);
        // make the cursor background drawable circular
        this.circleDrawable.setCircular(true);
        this.cursorBackground.setImageDrawable(this.circleDrawable);
        // Every touch on the picker image is routed to gestureDetector.
        this.pickerImage.setOnTouchListener(new PickerTouchListener(this));
    }
}
