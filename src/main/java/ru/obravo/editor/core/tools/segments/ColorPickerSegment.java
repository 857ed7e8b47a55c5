/*
 * Shows a colour-map image that the user taps or drags on to pick a colour. Each touch goes
 * through a gesture detector to pick(), which moves the cursor, samples the bitmap pixel under the
 * finger, tints the round cursor background and publishes the changed box to
 * EditorActivityBase.actions. Going the other way, establishColorCoords finds where the box's
 * stored colour sits on the map so the cursor can be placed there. Both directions depend on
 * scaleX/scaleY, which are only valid after the first layout pass, so cursor placement is held
 * back until the image has a non-zero width.
 */
package ru.obravo.editor.core.tools.segments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GestureDetectorCompat;

import com.badlogic.gdx.math.Vector2;

import ru.obravo.editor.EditorActivityBase;
import ru.obravo.editor.data.SLBox;
import ru.obravo.photoeditor.R;

public class ColorPickerSegment extends SegmentUIBase<SLBox> implements GestureDetector.OnGestureListener {

    /**
     * Number of bitmap pixels per view pixel on each axis, set once in the global-layout callback;
     * they stay 1 until the image has been laid out.
     */
    protected float scaleX = 1f, scaleY = 1f;
    /**
     * Last colour read from the bitmap, including the alpha of that pixel.
     */
    protected int curColor = Color.WHITE;
    ImageView imageView;
    ImageView cursorBg;
    View pickerCursor;
    private GestureDetectorCompat mDetector;
    private RoundedBitmapDrawable roundDrawable;
    /**
     * Colour-map bitmap that touch positions are sampled from, decoded once per view creation.
     */
    private Bitmap pixelsMap;

    public static ColorPickerSegment newInstance(int layoutID) {
        ColorPickerSegment colorPickerSegment = new ColorPickerSegment();
        Bundle bundle = new Bundle();
        bundle.putInt(ru.obravo.data.Tool.Args.LAYOUT_ID.mask, layoutID);
        colorPickerSegment.setArguments(bundle);
        return colorPickerSegment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mDetector = new GestureDetectorCompat(container.getContext(), this);

        pixelsMap = BitmapFactory.decodeResource(container.getResources(), R.mipmap.segment_map_colours);
        imageView = view.findViewById(R.id.colorPickerImg);

        cursorBg = view.findViewById(R.id.picker_cursor_background);
        pickerCursor = view.findViewById(R.id.picker_cursor);

        Bitmap roundBitmap = BitmapFactory.decodeResource(view.getResources(), R.mipmap.circlebg);
        roundDrawable= RoundedBitmapDrawableFactory.create(view.getResources(), roundBitmap);
        // Starting tint for the cursor background, used until a box colour is applied.
        roundDrawable.setColorFilter(0xffff3300, PorterDuff.Mode.MULTIPLY);
        roundDrawable.setCircular(true);
        cursorBg.setImageDrawable(roundDrawable);

        // Every touch on the image goes to the detector and is consumed, so onDown and onScroll
        // receive the whole gesture.
        imageView.setOnTouchListener((v, event) -> {
            mDetector.onTouchEvent(event);
            return true;
        });

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this body run only on the first layout pass.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a 400 px wide bitmap shown in an 800 px wide view gives scaleX = 0.5,
                // so a touch at view x 300 reads bitmap column 150.
                ColorPickerSegment.this.scaleX = (float) pixelsMap.getWidth() / ColorPickerSegment.this.imageView.getWidth();
                ColorPickerSegment.this.scaleY = (float) pixelsMap.getHeight() / ColorPickerSegment.this.imageView.getHeight();

                // With no box there is no colour to show, so the cursor is hidden instead of being
                // placed.
                if (ColorPickerSegment.this.box != null) {
                    Vector2 vec = establishColorCoords(box.specialIntValue);
                    pickerCursor.setX(vec.x - pickerCursor.getWidth()/ 2);
                    pickerCursor.setY(vec.y - pickerCursor.getHeight()/ 2);
                    roundDrawable.setColorFilter(box.specialIntValue, PorterDuff.Mode.MULTIPLY);
                    pickerCursor.setVisibility(View.VISIBLE);

                } else
                    pickerCursor.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }

    @Override
    protected void applyToViews(SLBox slBox) {
        super.applyToViews(slBox);

        // Before layout the image width is 0 and the scale factors are still 1, so placement is
        // left to the global-layout callback.
        if (imageView.getWidth() == 0) return;

        Vector2 vec = establishColorCoords(slBox.specialIntValue);
        pickerCursor.setX(vec.x - pickerCursor.getWidth()/ 2);
        pickerCursor.setY(vec.y - pickerCursor.getHeight()/ 2);
        roundDrawable.setColorFilter(slBox.specialIntValue, PorterDuff.Mode.MULTIPLY);
        pickerCursor.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return pick(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return pick(e2);
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    /**
     * Returns false and leaves the colour unchanged when there is no box or the touch maps outside
     * the bitmap; otherwise it stores the sampled colour in the box and publishes the box.
     */
    private boolean pick(MotionEvent event) {
        if (box == null) return false;
        // The cursor follows the finger even when the touch falls outside the bitmap, because the
        // bounds checks come after the move.
        pickerCursor.setX(imageView.getX()+ event.getX() - pickerCursor.getWidth()/ 2);
        pickerCursor.setY(imageView.getY()+ event.getY() - pickerCursor.getHeight()/ 2);

        // The cast truncates toward zero, so a slightly negative position such as -0.5 still reads
        // column 0; only positions mapping to -1 or below are rejected.
        int x = (int) (scaleX * event.getX());
        if (x < 0 || x > pixelsMap.getWidth() - 1) return false;

        int y = (int) (scaleY * event.getY());
        if (y < 0 || y > pixelsMap.getHeight() - 1) return false;

        curColor = pixelsMap.getPixel(x, y);

        roundDrawable.setColorFilter(curColor, PorterDuff.Mode.MULTIPLY);

        box.specialIntValue = curColor;
        EditorActivityBase.actions.onNext(box);
        return true;
    }

    /**
     * Scans the bitmap for the first pixel equal to the colour and converts that pixel position
     * into view coordinates inside the parent by dividing by the scale and adding the image
     * offset.
     */
    private Vector2 establishColorCoords(int color) {
        // Alpha is forced to 0xff so that a colour stored without alpha can still match the pixel
        // values read from the map.
        color = color | 0xff000000;
        Vector2 vector = new Vector2(0f, 0f);
        for (int y = 0; y < pixelsMap.getWidth(); y++) {
            for (int x = 0; x < pixelsMap.getHeight(); x++) {
                if (pixelsMap.getPixel(y, x) == color) {
                    vector.set(y, x);
                    vector.x /= scaleX;
                    vector.y /= scaleY;

                    vector.x += ColorPickerSegment.this.imageView.getX();
                    vector.y += ColorPickerSegment.this.imageView.getY();

                    return vector;
                }
            }
        }

        // When no pixel matches, the result is (0, 0) with no scaling and no image offset added.
        return vector;
    }
}
