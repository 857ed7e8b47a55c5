/*
 * Moves, rotates, scales, flips and deletes a selected sprite through a proxy, gluedSpr. onFocus
 * copies the target's transform into gluedSpr and wraps the handle points and border lines around
 * it. Drags on the body go to the base class through gluedSpr, a drag on the resize handle rotates
 * and scales gluedSpr, and after each change the transform is copied back onto realTarget. Clicks
 * on the other handles flip, delete or reset rotation, and pinch gestures scale and rotate from
 * values captured in onStartTransforming. onStopMoving restores handle and line states and saves
 * the canvas state.
 */
package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.miderel.base.L;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.artists.Artist;

/** 
 * Transforming sprite visual overlay. 
 *
 */

public class SpriteOv extends BorderArtistOv {
	/**
	 * Scale and rotation of gluedSpr captured in onStartTransforming; onTransforming applies
	 * gesture values relative to these instead of accumulating them.
	 */
	private float originScale = 1f;
	private float originalRotation = 0.0f;
	                                                    
	/**
	 * @param ownerArtist - link on artist, process of click and moving events, clear cooperative work 'view' and 'back-end' layers. 
	 * @param pointSize - visual size of transform's shapes, in canvas coordinates. 
	 * @param uiAtlas - point icons atlas.
	 */

	public SpriteOv(Artist ownerArtist, float pointSize, TextureAtlas uiAtlas) {
		super(ownerArtist, pointSize, 4, 4, uiAtlas);
	}

	@Override
	protected void createPoints() {
		final Rectangle targetRc = new Rectangle(0, 0, halfPSize * 2, halfPSize * 2);
            
		// Index order matters: onMoving treats index 3 as the resize handle, and onClick maps 0 to
		// flip, 1 to delete and 2 to zero rotation.
		points[0] = new Spr(uiAtlas.findRegion("bp_reflect"));
		points[1] = new Spr(uiAtlas.findRegion("bp_del"));
		points[2] = new Spr(uiAtlas.findRegion("bp_zero_angle"));
		points[3] = new Spr(uiAtlas.findRegion("bp_resize"));
		for (int i = 0; i < points.length; i++) {
			points[i].clickable = true;
			points[i].id = i;
			points[i].setBounds(0, 0, targetRc.getWidth(), targetRc.getHeight());
			// Each point is a square twice halfPSize wide, centered on its origin so the rotation
			// set in prepareLayer turns it in place.
			points[i].setOriginCenter();

			antiCamZoomEntities.add(points[i]);
			ownerLayer.add(points[i]);
		}

	}

	@Override
	public void onFocus(ICanvasDrawable target) {
        L.e("Overlay: onFocus");
		ownerLayer._visible = true;
		// The focused entity is cast to Spr, so it must be one.
		realTarget = (Spr) target;
		gluedSpr.setTransform(realTarget);

		wrapPoints((Spr) target);
		wrapLines((Spr) target);
		// Runs the non-handle branch of onMoving once with zero deltas, so the base class
		// processes gluedSpr and realTarget is synced without changing handle or line states.
		onMoving(gluedSpr, 0, 0, 0, 0, false);
	}

	@Override 
	public boolean onMoving(ICanvasDrawable touchableEntity, float deltaX, float deltaY, float pX, float pY, boolean byGorilla) {
		ICanvasDrawable targetSpr = touchableEntity;
		if (targetSpr == null) return false;

		// A drag on realTarget itself is redirected to gluedSpr, whose transform is then copied
		// onto realTarget; any non-zero delta sets every point and line to state (false, true).
		if (!targetIsPoint((Spr) targetSpr)) {
			super.onMoving(targetSpr == realTarget ? gluedSpr : targetSpr, deltaX, deltaY, pX, pY, byGorilla);
			realTarget.setTransform(gluedSpr);
			if (deltaX != 0 || deltaY != 0) { 
				for (int i = 0; i < points.length; i++) {
					points[i].setState(false, true);
				}

				for (int i = 0; i < blines.length; i++) {
					blines[i].setState(false, true);
				}
			}
			return true;
		}

		// resize point: rotate and scale around the sprite origin
		if (targetSpr == points[3] && !byGorilla) {
		    // s0i is the handle position before the move; v0i and v1i are its offsets from
		    // gluedSpr's origin before and after, and the angle between them is added to the
		    // rotation.
		    Vector2 s0i = new Vector2(targetSpr.getX(), targetSpr.getY());	 
            Vector2 v0i = new Vector2(targetSpr.getX() - gluedSpr.getX() - gluedSpr.getOriginX(), 
                            targetSpr.getY() - gluedSpr.getY() - gluedSpr.getOriginY());
			targetSpr.translate(deltaX, deltaY);

            Vector2 v1i = new Vector2(targetSpr.getX() - gluedSpr.getX() - gluedSpr.getOriginX(), 
            		        targetSpr.getY() - gluedSpr.getY() - gluedSpr.getOriginY());
            
		    float interScaleRotateRad = v0i.angle(v1i);
		    gluedSpr.setRotation(gluedSpr.getRotation() + interScaleRotateRad); 
                
			Sprite opPoint;
			// Within this branch the target is points[3], so the opposite handle is points[1].
			if (targetSpr == points[0]) {
				opPoint = points[2];
			} else if (targetSpr == points[2]) {
				opPoint = points[0];
			} else if (targetSpr == points[3]) {
				opPoint = points[1];
			} else if (targetSpr == points[1]) {
				opPoint = points[3];
			} else 
				return true;  
			
			// Scale is multiplied by the ratio of the handle's distance to the opposite handle
			// after and before the move; e.g. 100 growing to 120 multiplies scaleX by 1.2.
			float hyp30 = s0i.dst(opPoint.getX(), opPoint.getY());	

			Vector2 s7Trans = new Vector2(targetSpr.getX(), targetSpr.getY());			 
            float hyp31 = s7Trans.dst(opPoint.getX(), opPoint.getY());    
			
            gluedSpr.setScale(gluedSpr.getScaleX()*hyp31/hyp30);
	    
			wrapTarget(gluedSpr);
			realTarget.setTransform(gluedSpr); 
			return true;
		}
		// Any other handle counts as handled unless the move comes byGorilla.
		return !byGorilla;   
	}

	@Override
	public boolean onClick(ICanvasDrawable touchableEntity, float pX, float pY) {
		if (touchableEntity == null) return false;
		if (targetIsPoint((Spr) touchableEntity)) {
			// Any handle click, including points[3], saves the canvas state and returns true; a
			// click on gluedSpr itself drops focus and returns false.
			if (touchableEntity   == points[0]) {
				realTarget.flip(true, false);
			} else if (touchableEntity  == points[1]) {
				removeRealTarget();
			} else if (touchableEntity  == points[2]) {
				gluedSpr.setRotation(0);
				wrapTarget(gluedSpr); 
				realTarget.setTransform(gluedSpr);
			}
	     	ownerLayer.canvas.saveState(null);
				
            return true;
		} else if (touchableEntity  == gluedSpr) {
			onFocusLost();
		}
		return false;
	}

	public void removeRealTarget() {
		// Removes realTarget through the parent's layer and calls the base onFocusLost directly,
		// skipping this class's logging override.
		parent.ownerLayer.remove(realTarget); 	
		super.onFocusLost();
	}
    
	@Override
	public void onFocusLost() {
        L.e("Overlay: onFocusLost"); 
		super.onFocusLost(); 
	}
	
	@Override
	public void prepareLayer() {
		super.prepareLayer();
		if(realTarget == null) return;
		// Keeps each handle rotated to match the target before the layer is drawn.
		for(Spr point : points)	{
			point.setRotation(realTarget.getRotation());
		}
	}

	@Override
	public Disposable onDetachLayer() {
		return super.onDetachLayer();
	}

	
	@Override
	public void dispose() { 
		uiAtlas = null;
		super.dispose();
	}


	
	@Override
	public void onStartTransforming() {
		// Only gestures on gluedSpr are handled; the values captured here are the base for
		// onTransforming.
		if (ownerLayer._layerTarget == gluedSpr) {
			originScale = gluedSpr.getScaleX();
			originalRotation = gluedSpr.getRotation();
			for (int i = 0; i < points.length; i++) {
				points[i].setState(false, true);
			}

			for (int i = 0; i < blines.length; i++) {
				blines[i].setState(false, true);
			}	
		}
	}

	@Override
	public boolean onTransforming(float scaleFactor, float originRotation, float p0X, float p0Y, float secondFingerId) {
		if (ownerLayer._layerTarget == gluedSpr) {
		    // Scale is divided by scaleFactor: originScale 1 with factor 2 gives 0.5, while
		    // rotation is added to the start rotation.
		    gluedSpr.setScale(originScale/scaleFactor);
		    gluedSpr.setRotation(originalRotation + originRotation);
		    return true;
		}
		return false;
	
	}
	
	@Override
    public void onStopMoving() {
		// Returns points and lines to state (true, true) after the drag states set during moves.
		for (int i = 0; i < points.length; i++) {
			points[i].setState(true, true);
		}

		for (int i = 0; i < blines.length; i++) {
			blines[i].setState(true, true);
		}	
		ownerLayer.canvas.saveState(null);
    }

}
