/*
 * Lets the user pick a colour by touching a colour-map image. Touches on the image go to a gesture
 * detector, whose down and scroll callbacks call pick. pick scales the touch point into the bitmap
 * decoded from a drawable resource, reads the pixel there and stores it in the Button's
 * specialIntValue. It then tints the circular cursor background with that colour and publishes the
 * Button on GlTalkyActivity.actions. establishColorCoords works the other way: it scans the bitmap
 * for a stored colour so the cursor can be placed on it. scaleX and scaleY are set in this file
 * only by a one-shot layout listener registered in setEnabled(true); until then, picking reads the
 * bitmap at unscaled view coordinates.
 */
package ru.obravo.editor.ui.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GestureDetectorCompat;

import com.badlogic.gdx.math.Vector2;

import ru.obravo.core.GlTalkyActivity;
import ru.obravo.editor.data.Button;
import ru.obravo.photoeditor.R;

public class ButtonColorPickerTool extends ToolBaseUi<Button> implements IButtonTool, GestureDetector.OnGestureListener {

    private ButtonTool.IButtonClickCallback listener;
    protected ImageView btn;
    protected ImageView cursorBg;
    protected View pickerCursor;
    protected ImageView imageView;
    /**
     * Bitmap pixels per view pixel on each axis. A value of 1 on both axes is what setEnabled
     * treats as "not yet measured". Example: a 600-wide bitmap shown 300 wide gives scaleX 2, so a
     * touch at x=100 reads bitmap column 200.
     */
    protected float scaleX = 1;
    protected float scaleY = 1;

    private GestureDetectorCompat mDetector;

    private Bitmap pixelsMap;

    protected boolean currentlyActive_ = false;

    protected int curColor = Color.WHITE;

    public ButtonColorPickerTool(Button data, View view, int btnId, int colorPickerId, int cursorId, int cursorBgId, ButtonTool.IButtonClickCallback listener) {
        super(data, view);

        // Decoded once here; pick and establishColorCoords both read pixels from this bitmap.
        pixelsMap = BitmapFactory.decodeResource(view.getResources(), R.drawable.segment_map_colours);
        this.listener = listener;
        mDetector = new GestureDetectorCompat(view.getContext(), this);

        btn = view.findViewById(btnId);
        btn.setOnClickListener(v -> listener.onBtnClick(this));
        btn.setImageResource(data.getDrawable());

        cursorBg = view.findViewById(cursorBgId);
        pickerCursor = view.findViewById(cursorId);
        imageView = view.findViewById(colorPickerId);

        Bitmap b = BitmapFactory.decodeResource(view.getResources(), R.mipmap.circlebg);
        roundDrawable = RoundedBitmapDrawableFactory.create(view.getResources(), b);
        // A fixed initial tint that stays until update, the layout listener or pick applies the
        // stored colour.
        roundDrawable.setColorFilter(0xFFFF3300, PorterDuff.Mode.MULTIPLY);
        roundDrawable.setCircular(true);

        cursorBg.setImageDrawable(roundDrawable);

        // Returning true consumes every touch, so the detector sees the whole gesture, including
        // the moves that reach onScroll, whatever pick returns.
        imageView.setOnTouchListener((v, event) -> {
            mDetector.onTouchEvent(event);
            return true;
        });

    }

    private RoundedBitmapDrawable roundDrawable;

    /**
     * The new data is stored even before layout, when width is 0 and positioning is skipped. The
     * layout listener in setEnabled later places the cursor from this.data.
     */
    public void update(Button data){

        this.data = data;
        if(imageView.getWidth() == 0) return;

        Vector2 point = establishColorCoords(this.data.specialIntValue);

        // Centres the cursor on the point. The half-size uses integer division, so odd sizes shift
        // it by up to half a pixel.
        pickerCursor.setX(point.x - pickerCursor.getWidth() / 2);
        pickerCursor.setY(point.y - pickerCursor.getHeight() / 2);

        roundDrawable.setColorFilter(this.data.specialIntValue, PorterDuff.Mode.MULTIPLY);

        pickerCursor.setVisibility(View.VISIBLE);

    }

    /**
     * pick's result is returned, but it does not decide whether the event is consumed, because the
     * touch listener always returns true.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return pick(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Picks at the latest position e2, so dragging updates the colour continuously.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return pick(e2);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void setEnabled(boolean active) {

        this.currentlyActive_ = active;

        // Registers the listener only while both scales are still 1. If the bitmap and view happen
        // to be the same size, the scales stay 1 and every later enable registers another one-shot
        // listener.
        if(active && scaleX == 1 && scaleY == 1) {

            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            // Removed first, so each registration runs exactly once on the next
                            // layout pass.
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // The float cast avoids integer division; for example 600 / 300 gives
                            // 2.0, and 300 / 600 gives 0.5 rather than 0.
                            scaleX = (float) pixelsMap.getWidth() / imageView.getWidth();
                            scaleY = (float) pixelsMap.getHeight() / imageView.getHeight();

                            if(data != null) {

                                Vector2 point = establishColorCoords(ButtonColorPickerTool.this.data.specialIntValue);

                                pickerCursor.setX(point.x - pickerCursor.getWidth() / 2);
                                pickerCursor.setY(point.y - pickerCursor.getHeight() / 2);

                                roundDrawable.setColorFilter(ButtonColorPickerTool.this.data.specialIntValue, PorterDuff.Mode.MULTIPLY);

                                pickerCursor.setVisibility(View.VISIBLE);

                            } else {

                                pickerCursor.setVisibility(View.INVISIBLE);

                            }

                        }

                    });
        }

    }

    @Override
    public boolean getState() {
        return currentlyActive_;
    }

    /**
     * OR-ing with 0xFF000000 forces full alpha, so 0x336699 is shown as 0xFF336699.
     */
    public void onColorSet(int color){

        btn.setBackgroundColor(0xFF000000 | color);

    }

    private boolean pick(MotionEvent e) {

        if(data == null){
            return false;
        }

        // The cursor follows the finger even when the checks below reject the point, because it
        // moves before any bounds check.
        pickerCursor.setX(imageView.getX() + e.getX() - pickerCursor.getWidth() / 2);
        pickerCursor.setY(imageView.getY() + e.getY() - pickerCursor.getHeight() / 2);

        // The int cast truncates toward zero, so a slightly negative product such as -0.5 becomes
        // 0 and passes the check.
        int tempX = (int) (scaleX * e.getX());
        int tempY;

        // Valid columns run from 0 to width-1; returning here leaves the colour, data and
        // publication unchanged.
        if(tempX < 0 || tempX > pixelsMap.getWidth() - 1) return false;

        tempY = (int) (scaleY * e.getY());

        if(tempY < 0 || tempY > pixelsMap.getHeight() - 1) return false;

        int pixel = pixelsMap.getPixel(tempX, tempY);

        curColor = pixel;

        roundDrawable.setColorFilter(curColor, PorterDuff.Mode.MULTIPLY);

        // The colour is written into data before publishing, so subscribers receive the new value.
        data.specialIntValue = curColor;

        GlTalkyActivity.actions.onNext(data);

        onColorSet(curColor);

        return true;

    }

    /**
     * Scans column by column and returns the first matching pixel, costing up to width*height
     * getPixel calls. With no match it returns (0,0), with no view offset added.
     */
    private Vector2 establishColorCoords(int colorVal) {

        // Forces the alpha byte, so a stored colour without alpha bits is compared as opaque
        // against getPixel's ARGB values.
        colorVal = 0xFF000000 | colorVal;

        Vector2 res = new Vector2(0, 0);
        for(int i = 0; i < pixelsMap.getWidth(); i++)
            for(int j = 0; j < pixelsMap.getHeight(); j++)
                if(pixelsMap.getPixel(i , j) == colorVal) {
                    res.set(i, j);
                    // Converts bitmap coordinates back to view pixels by undoing the scale, for
                    // example column 200 / 2 = 100. The image view's position is then added,
                    // matching the parent coordinates pick uses for the cursor.
                    res.x /= scaleX;
                    res.y /= scaleY;
                    res.x += imageView.getX();
                    res.y += imageView.getY();
                    return res;
                }

        return res;

    }

}
