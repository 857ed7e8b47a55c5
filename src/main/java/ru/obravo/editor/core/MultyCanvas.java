/*
 * Adds touch control to Canvas: a libGDX GestureDetector feeds a TouchController that either
 * passes gestures to the layer picked at touch-down or pans and zooms the camera itself. Each
 * render() calls touchController.update() to run fling inertia, bounds snapping and double-tap
 * zoom, then pushes the camera matrix to the batch if the controller marked it dirty. create()
 * must run before setPicture() or render(), because it builds the controller. GestureDetector2
 * cancels gestures while no_screen_drawing is set, and render() then skips camera updates.
 */
package ru.obravo.editor.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;

public class MultyCanvas extends Canvas {
	
	public TouchController		touchController;
	
	
	
	public MultyCanvas(final float side_padding) {
		super(side_padding);
	}
	
	@Override
	public void create() {
		super.create();
		
		touchController = new TouchController();
		// Detector settings: 20 half tap square, 0.5 s between taps, 2 s long press, 0.15 s max
		// fling delay. This replaces any earlier input processor.
		Gdx.input.setInputProcessor(new GestureDetector2(20.0f, 0.5f, 2.0f, 0.15f, touchController));
		
		freezeCam = false;
	}
	
	@Override
	public void setPicture(final MBTexture texture) {
		// Clears the old target and any running camera animation before the new picture is set.
		touchController.reset();
		super.setPicture(texture);
	}
	
	@Override
	public void render() {
		// Projection is pushed to the batch only when the camera moved this frame, and the flag is
		// then cleared.
		if (actionsAllowed())
			if (!freezeCam) {
				touchController.update();
				if (touchController.camDirty) {
					cam.update();
					batch.setProjectionMatrix(cam.combined);
					touchController.camDirty = false;
				}
			}
		
		super.render();
	}
	
	private boolean actionsAllowed() {
		return !no_screen_drawing;
	}
	
	
	
	public class TouchController implements GestureDetector.GestureListener {
		
		//General
		public boolean camDirty				= false; // Flag which sais gdx to update the camera matrix 
		private boolean _noTarget			= true; // Flag which sais do we have picked layer
		/**
		 * While true, update() moves or zooms the camera every frame until everything settles.
		 */
		private boolean animationRunning 	= false;
		
		
		//FLING
		private float velX, velY, velScale 	= 1.0f, dstX = 0.0f, dstY = 0.0f, dstScale = 0.0f;
		/**
		 * Direction of the double-tap zoom, flipped in update() when a zoom limit is hit.
		 */
		private boolean positiveScale 		= true;
		/**
		 * Screen and world position of the first finger, the fixed point of the double-tap zoom.
		 */
		private Vector2 firstFinger 		= new Vector2();
		private Vector2 unprojectedFirstFinger = new Vector2();
		/**
		 * Zoom at the last touch-down; zoom() scales from it.
		 */
		private float initialScale 			= 1.0f;
		/**
		 * Camera position when the second finger lands; the base for pinch panning.
		 */
		private Vector2 initialCamPos 		= new Vector2(0.0f, 0.0f);
		
		//TAP/CLICK
		private Layer touchedLayer			= null;
		
		//ZOOM
		private int count = 0;
		/**
		 * Moving-average filter of the last 15 finger distances; count is the ring index.
		 */
		private final int FILTER_N = 15;
		private float avgDistance;
		private float[] distances = new float[FILTER_N];
		
		//PAN
		private boolean moving 				= false;
		
		//PINCH/ROTATE/MOVE
		private float previousRatio			= 0.0f;
		/**
		 * When the artist handles the pinch transform, zoom() leaves the camera alone.
		 */
		boolean pinchTransformHandled		= true;
		boolean pinching					= false;
		/**
		 * Last pinch midpoint in screen coordinates.
		 */
		Vector2 pos							= new Vector2(-1, -1);
		
		//СКИП ТАПА НА КАМЕРСЕ
		private boolean skipCamTap			= false;
		
		@Override
		public boolean touchDown (float x, float y, int pointer, int button) {
			
			animationRunning = false;
			camDirty = false;

			initialScale = cam.zoom;

			if (pointer == 0) {
				firstFinger.set(x, y);
				Vector3 unpr = cam.unproject(new Vector3(x, y, 0));
				unprojectedFirstFinger.set(unpr.x, unpr.y);
				// Hit-test from the last layer down, so the topmost layer that returns a drawable
				// wins.
				for (int i = layers.length-1; i > -1; i--) {
					Layer layer = layers[i];
					ICanvasDrawable candidate = layer.handleTouch(unpr.x, unpr.y);
					if (candidate != null) {
						setTarget(layer, candidate);
						return false;
					}
				}
				removeTarget();
			} else if (pointer == 1) {
				initialCamPos.set(cam.position.x, cam.position.y); // NOTE : надо инициализировать для зума
				final float dst = firstFinger.dst(x, y);
				// Filling the whole filter with the starting distance makes the first average
				// equal it, so the zoom ratio starts near 1, e.g. all 15 slots at 200.
				for (int i = 0; i < distances.length; i++) {
					distances[i] = dst;
				}
			}
			
			return false;
		}
		
		@Override
		public boolean tap (float x, float y, int count, int button) {
			// A target whose layer or artist is gone is dropped before the tap is used.
			if (touchedLayer == null || touchedLayer._artist == null) {
				removeTarget();
			}
			
			if (!_noTarget) {
				if (freezeCam) return true;
				Vector3 vec 		= cam.unproject(new Vector3(x, y, 0));
				return touchedLayer._artist.onClick(touchedLayer._layerTarget, vec.x, vec.y);
			}
			
			// Tap counts 2, 4 and so on start the animated double-tap zoom; 0.97 shrinks zoom,
			// 1.03 grows it.
			if (count % 2 == 0) {
				animationRunning = true;
				velScale 		= positiveScale ? 0.97f : 1.03f;
				velX			= 0;
				velY			= 0;
				return true;
			}
			return false;
		}
		
		@Override
		public boolean fling (float velocityX, float velocityY, int button) {
			animationRunning 	= true;
			
			// A drag of a picked object gets no fling. Otherwise velocity is scaled by zoom, and
			// only on an axis where _wScaleEdge or _hScaleEdge is above zoom.
			if (!_noTarget && !camDirty) {
				velY			= 0.0f;
				velX 			= 0.0f;
			} else {
				if (freezeCam) return true;
				velX				= (cam._wScaleEdge > cam.zoom) ? cam.zoom * velocityX : 0.0f;
				velY				= (cam._hScaleEdge > cam.zoom) ? cam.zoom * velocityY : 0.0f;
			}
			return true;
		}
		
		@Override
		public boolean pan (float x, float y, float deltaX, float deltaY) {
			if (touchedLayer == null || touchedLayer._artist == null) {
				removeTarget();
			}
			
			if (!_noTarget) {
				Vector3 vec 		= cam.unproject(new Vector3(x, y, 0));
				// Screen deltas are scaled to world units and y is negated. If the artist does not
				// take the move, the pan falls through to the camera.
				moving				= touchedLayer._artist.onMoving(touchedLayer._layerTarget, deltaX * cam.zoom, -deltaY * cam.zoom, vec.x, vec.y, false);
				if (moving) return true;
			}
			
			if (freezeCam) return true;
			
			camDirty   			= true;
			// Camera moves against the drag in x. Screen y runs opposite world y, so deltaY is
			// added.
			cam.position.add(
				(cam._wScaleEdge > cam.zoom) ? (-deltaX * cam.zoom) : 0.0f,
				(cam._hScaleEdge > cam.zoom) ? (cam.zoom * deltaY)  : 0.0f,
				0
			);
			
			return false;
		}
		
		@Override
		public boolean panStop(float x, float y, int pointer, int button) {
			if (moving) {
				moving = false;
				if (touchedLayer != null && touchedLayer._artist != null)
					touchedLayer._artist.onStopMoving();
			}
			return false;
		}
		
		@Override
		public boolean zoom (float initialDistance, float distance) {
			// Returns false so a pinch already handled by the target's artist does not zoom the
			// camera as well.
			if (!_noTarget && pinchTransformHandled) return false;
			
			if (freezeCam) return true;
			
			camDirty = true;
			
			
			this.distances[count] = distance;
			this.count++;
			if (count == FILTER_N) {
				count = 0;
			}
			avgDistance = 0.0f;
			for (int i = 0; i < distances.length; i++) {
				avgDistance += distances[i];
			}
			// Local shadows the field. Example: initialDistance 200 and average 250 give 0.8, so
			// zoom = initialScale * 0.8.
			float avgDistance = initialDistance / (this.avgDistance / FILTER_N);
			
			cam.zoom = initialScale * avgDistance;
			
			return true;
		}
		
		@Override
		public boolean pinch (Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
			if (touchedLayer == null || touchedLayer._artist == null) {
				removeTarget();
			}
		
			boolean _doMoving = true;
			if (!_noTarget) {
				float distance = pointer1.dst(pointer2);
				
				if (!pinching) {
					// On the first pinch frame pos starts at the initial midpoint, so dx/dy
					// measure from the gesture start.
					pos.set((initialPointer1.x + initialPointer2.x) / 2, (initialPointer1.y + initialPointer2.y) / 2);
					touchedLayer._artist.onStartTransforming();
				}
				
				// Vectors from pointer1 to the midpoint, at start and now; the angle between them
				// is the rotation.
				Vector2 startC = new Vector2((initialPointer1.x + initialPointer2.x) / 2 - initialPointer1.x, (initialPointer1.y + initialPointer2.y) / 2 - initialPointer1.y);
				Vector2 endC = new Vector2((pointer1.x + pointer2.x) / 2 - pointer1.x, (pointer1.y + pointer2.y) / 2 - pointer1.y);
				
				// Initial over current distance, so spreading the fingers gives a value below 1.
				float ratio = initialPointer1.dst(initialPointer2) / distance;
				
				if (!pinching) {
					previousRatio = ratio;
				}
				
				float dx = (pointer1.x + pointer2.x) / 2 - pos.x;
				float dy = (pointer1.y + pointer2.y) / 2 - pos.y;
				
				pos.set((pointer1.x + pointer2.x) / 2, (pointer1.y + pointer2.y) / 2);
				Vector3 posV = cam.unproject(new Vector3(pos.x, pos.y, 0));
				
				pinchTransformHandled 	= touchedLayer._artist.onTransforming(ratio, endC.angle(startC), posV.x, posV.y, previousRatio - ratio);
				// If the artist refuses the move, _doMoving becomes false and the camera pans
				// below.
				moving					= touchedLayer._artist.onMoving(touchedLayer._layerTarget, dx * cam.zoom, -dy * cam.zoom, posV.x, posV.y, true);
				_doMoving				= moving;
				previousRatio = ratio;
				pinching = true;
			}
			
			if (_noTarget || (!_doMoving)) {
				if (freezeCam) return true;
				
				// Camera follows the midpoint shift from gesture start, relative to initialCamPos.
				final float dx = (initialPointer1.x + initialPointer2.x) / 2 - (pointer1.x + pointer2.x) / 2;
				final float dy = -((initialPointer1.y + initialPointer2.y) / 2 - (pointer1.y + pointer2.y) / 2);
					
				cam.position.x = dx * cam.zoom + initialCamPos.x;
				cam.position.y = dy * cam.zoom + initialCamPos.y;
				camDirty = true;
			}
			
			// A pinch cancels any fling or double-tap zoom in progress.
			velX = 0.0f;
			velY = 0.0f;
			velScale = 1.0f;
			animationRunning = false;
			return true;
		}
		
		@Override
		public void pinchStop() {
			pinching = false;
			if (moving) {
				if (touchedLayer != null && touchedLayer._artist != null)
					touchedLayer._artist.onStopMoving();
			}
		}
		
		@Override
		public boolean longPress (float x, float y) {
			return false;
		}
		
		
		
		/**
		 * Computes the offsets back inside bounds and starts the animation if either is non-zero.
		 */
		private void checkCameraBounds() {
			if (freezeCam) return;
			
			calcDstX();
			calcDstY();
			
			if (dstX != 0.0f || dstY != 0.0f)
				animationRunning = true;
		}
		
		public void update() {
			if (!_noTarget) {
				velY			= 0.0f;
				velX 			= 0.0f;
			}
			
			if (_noTarget || animationRunning || camDirty)
				checkCameraBounds();
			
			if (animationRunning) {
				camDirty = true;
				
				// Springs toward bounds at 8 times the remaining offset per second: dstX 100 at
				// 1/60 s moves about 13.3. Fling velocity decays by 0.9 per frame.
				cam.position.add((dstX * 8 - velX) * Gdx.graphics.getDeltaTime(), (dstY * 8 + velY) * Gdx.graphics.getDeltaTime(), 0);
				float step 		= Gdx.graphics.getDeltaTime() * 8;
				// Capped at 1 so a long frame cannot overshoot the zoom correction.
				if (step > 1) step = 1;
				
				velX *= 0.9f;
				velY *= 0.9f;
				
				// The zoom limit correction runs only when no double-tap zoom is active.
				if (velScale == 1.0f) {
					calcDstScale();
					cam.zoom += dstScale * step;
				}
				
				//Ограничения скорости
				if (Math.abs(velX) < 0.25f) velX = 0.0f;
				if (Math.abs(velY) < 0.25f) velY = 0.0f;
				
				// TODO : велосити скейл ограничить 
				if (Math.abs(1-velScale) < 0.005f) {
					velScale = 1.0f;
				} else {
					velScale += positiveScale ? 0.001f : -0.001f;
					final float zoom = cam.zoom * velScale;
					if (zoom > cam.MIN_ZOOM && zoom < cam.MAX_ZOOM) {
						// Keeps the world point under the first finger fixed on screen. When
						// zooming out past the edge scale, it centres on bounds instead.
						cam.position.x = (!positiveScale && !(cam._wScaleEdge > zoom)) ? (bounds.getWidth() / 2) : (unprojectedFirstFinger.x + (cam.viewportWidth / 2 - firstFinger.x) * zoom);
						cam.position.y = (!positiveScale && !(cam._hScaleEdge > zoom)) ? (bounds.getHeight() / 2) : (unprojectedFirstFinger.y - (cam.viewportHeight / 2 - firstFinger.y) * zoom);
						cam.zoom = zoom;
					} else {
						// At MIN_ZOOM or MAX_ZOOM the zoom stops and the next double tap goes the
						// other way.
						skipCamTap		= true;
						positiveScale	= !positiveScale;
						velScale		= 1.0f;
					}
				}
				
				if (velX == 0.0f && velY == 0.0f &&
					dstX == 0.0f && dstY == 0.0f &&
					velScale == 1.0f && dstScale == 0.0f
				) {
					animationRunning = false;
					camDirty = false;
				} else {
					// Requests another frame while anything is still moving.
					Gdx.graphics.requestRendering();
				}
			}
		}
		
		/**
		 * If _wScaleEdge exceeds zoom, gives the x shift that keeps the viewport inside bounds,
		 * else the shift that centres it. Example: width 800, zoom 0.5, position 150 gives dstX
		 * 50. Offsets below 0.25 count as zero.
		 */
		private void calcDstX() {
			if (cam._wScaleEdge > cam.zoom) {
				final float halfViewPortScaled = (cam.viewportWidth / 2 * cam.zoom);
				if (cam.position.x < halfViewPortScaled) {
					dstX = halfViewPortScaled - cam.position.x;
				} else if (cam.position.x > bounds.width - halfViewPortScaled) {
					dstX = bounds.width - halfViewPortScaled - cam.position.x;
				} else {
					dstX = 0;
				}
			} else {
				dstX = (bounds.width / 2) - cam.position.x;
			}
			
			if (Math.abs(dstX) < 0.25f) {
				dstX = 0.0f;
			}
		}
		
		private void calcDstY() {
			if (cam._hScaleEdge > cam.zoom) {
				final float halfViewPortScaled = (cam.viewportHeight / 2 * cam.zoom);
				if (cam.position.y < halfViewPortScaled) {
					dstY = halfViewPortScaled - cam.position.y;
				} else if (cam.position.y > bounds.height - halfViewPortScaled) {
					dstY = bounds.height - halfViewPortScaled - cam.position.y;
				} else {
					dstY = 0;
				}
			} else {
				dstY = (bounds.height / 2) - cam.position.y;
			}
			
			if (Math.abs(dstY) < 0.25f) {
				dstY = 0.0f;
			}
		}
		
		/**
		 * Negative offset back down to MAX_ZOOM when zoom is above it, otherwise 0.
		 */
		private void calcDstScale() {
			if (cam.MAX_ZOOM < cam.zoom) {
				dstScale			= cam.MAX_ZOOM - cam.zoom;
			} else {
				dstScale			= 0.0f;
			}
			
			if (Math.abs(dstScale) < 0.00025f) {
				dstScale = 0.0f;
			}
		}
		
		
		public void setTarget(final Layer layer, final ICanvasDrawable candidate) {
			// The previous layer loses focus only when the layer changes, and never when either
			// layer is the overlay. onFocus fires only for a new drawable.
			if (touchedLayer != layer && touchedLayer != null && layer != overlay && touchedLayer != overlay) {
				touchedLayer.onLostFocus();
			}
			if (layer._layerTarget != candidate && layer != overlay) {
				layer.onFocus(candidate);
			}
			layer._layerTarget = candidate;
			touchedLayer = layer;
			_noTarget = false;
		}
		
		public void removeTarget() {
			if (touchedLayer != null) {
				touchedLayer.onLostFocus();
			}
			touchedLayer = null;
			_noTarget = true;
		}
		
		/**
		 * Also unfreezes the camera.
		 */
		void reset() {
			removeTarget();
			velY 			= 0.0f;
			velX 			= 0.0f;
			velScale 		= 1.0f;
			animationRunning = false;
			dstX = 0.0f;
			dstY = 0.0f;
			dstScale = 0;
			positiveScale = true;
			
			freezeCam = false;
		}
	}
	
	/**
	 * Each touch overload cancels the current gesture and consumes the event while
	 * actionsAllowed() is false.
	 */
	protected class GestureDetector2 extends GestureDetector {
	
		GestureDetector2(float halfTapSquareSize, float tapCountInterval, float longPressSeconds, float maxFlingDelay, GestureListener listener) {
			super(halfTapSquareSize, tapCountInterval, longPressSeconds, maxFlingDelay, listener);
		}
		
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			if (!actionsAllowed()) {
				cancel();
				return true;
			} else
				return super.touchDown(x, y, pointer, button);
		}
		
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			if (!actionsAllowed()) {
				cancel();
				return true;
			} else
				return super.touchDown(x, y, pointer, button);
		}
		
		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			if (!actionsAllowed()) {
				cancel();
				return true;
			} else
				return super.touchDragged(x, y, pointer);
		}
		
		@Override
		public boolean touchDragged(float x, float y, int pointer) {
			if (!actionsAllowed()) {
				cancel();
				return true;
			} else
				return super.touchDragged(x, y, pointer);
		}
		
		@Override
		public boolean touchUp(float x, float y, int pointer, int button) {
			if (!actionsAllowed()) {
				cancel();
				return true;
			} else
				return super.touchUp(x, y, pointer, button);
		}
		
		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			if (!actionsAllowed()) {
				cancel();
				return true;
			} else
				return super.touchUp(x, y, pointer, button);
		}
		
	}
	
}
