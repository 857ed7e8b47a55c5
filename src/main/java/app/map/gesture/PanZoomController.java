/*
 * Draws a stack of four layer slots through one sprite batch and turns touch input into camera
 * motion and sprite edits. onSurfaceCreated builds the cameras, shaders, layers and a TouchState,
 * then installs a PanZoomGestureListener that writes into that same TouchState; onSurfaceChanged
 * later loads the base texture and resets the state. While fingers are down, the listener moves
 * the camera directly or forwards drags, pinches and taps on a hit sprite to its slot's
 * MarkerRenderer. On release it leaves velocities, a zoom factor or bound offsets in TouchState,
 * and onDrawFrame eases these out frame by frame until they settle.
 */
package app.map.gesture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.utils.viewport.CanvasViewport;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;

import analytics.Analytics;
import app.input.GestureHandler;
import app.macros.MarkerRenderer;
import app.macros.StickerBrush;
import app.render.ShaderProgram;
import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.other.Eye;

/**
 * Draws the layered canvas and handles the touch gestures on it:
 * panning, pinch zoom, double-tap zoom and inertia.
 */
public class PanZoomController extends CanvasRenderer {
    /**
     * Gesture state shared by the listener (which writes it) and onDrawFrame (which animates from
     * it); onSurfaceCreated assigns it, and onSurfaceChanged dereferences it without a null check.
     */
    public TouchState touchState;
    public PanZoomController(float paramScale) {
        super(paramScale);
    }
    /**
     * Resets every gesture value and then shows the given texture as the only sprite of the
     * tertiary layer, sized to the texture.
     */
    public void onSurfaceChanged(MBTexture ckt) {
        TouchState gesture = this.touchState;
        gesture.reset();
        gesture.velocityY = 0f; gesture.velocityX = 0f;
        gesture.zoomFactor = 1f;
        gesture.inertiaActive = false;
        gesture.panOffsetX = gesture.panOffsetY = gesture.zoomOffset = 0f;
        gesture.zoomingIn = true;
        dirty = false;
        // Computed before unitRect is overwritten below; checking afterwards would always compare
        // equal, and the frame viewport would never be reapplied for a new size.
        boolean resizeNeeded = unitRect.width != ckt.getWidth() || unitRect.height != ckt.getHeight();
        this.tertiaryLayer.clearSprites();
        unitRect.width = ckt.getWidth(); unitRect.height = ckt.getHeight();
        // The sprite is built with unitRect after its width and height are updated, so the base
        // image covers the full texture size.
        this.tertiaryLayer.addSprite(new Spr(ckt, unitRect));
        uiCamera.setAngle(0);
        if(resizeNeeded) {
            frameCamera.apply(true);
        }
        // Draws with the frame viewport's projection until the first gesture marks touchState
        // dirty; after that, onDrawFrame switches the batch to uiCamera.combined.
        spriteBatch.setProjectionMatrix(frameCamera.getCamera().combined);
    }
    @Override
    public void onSurfaceCreated() {
        // Level 3 is libGDX's debug log level.
        Gdx.app.setLogLevel(3);
        // With continuous rendering off, frames are drawn only on input events or
        // requestRendering(); this is why onDrawFrame requests a new frame while an animation is
        // still running.
        Gdx.graphics.setContinuousRendering(false);
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        uiCamera = new Eye(unitRect, 1*scale);
        frameCamera = new CanvasViewport(uiCamera);
        canvasCamera = new Eye(unitRect, 1*scale);
        final float w = Gdx.graphics.getWidth(),
              h = Gdx.graphics.getHeight();
        // Flips the canvas camera's up axis so y grows downward like screen pixels. Centering it
        // at half the screen size times zoom puts world origin at the top-left corner.
        canvasCamera.up.set(0, -1, 0);
        canvasCamera.direction.set(0, 0, 1);
        float z = 0;
        canvasCamera.position.set(w/2f*canvasCamera.zoom,
                h/2f*canvasCamera.zoom, z);
        canvasCamera.viewportWidth = w;
        canvasCamera.viewportHeight = h;
        canvasCamera.update();
        overlay = new ShaderProgram("1img\\def");
        overlay.compile();
        spriteBatch = new SpriteBatch(1000, overlay.shader);
        pageView = new StickerBrush(new ShaderProgram("1img\\tint"));
        // Slot indices 0 to 3 are drawn and hit-tested in array order. Slot 0 starts inactive, and
        // only the secondary slot gets an effect here. A sprite can be selected only on a slot
        // whose effect is set.
        layers[0] = new LayerSlot(overlay, this, 0);
        layers[0].active = false;
        layers[1] = tertiaryLayer = new LayerSlot(overlay, this, 1);
        layers[2] = secondaryLayer = new LayerSlot(overlay, this, 2);
        secondaryLayer.setEffect(pageView);
        layers[3] = primaryLayer = new LayerSlot(overlay, this, 3);
        // The primary slot is dirty but inactive, so the hit test in onPointerDown skips it until
        // something activates it.
        primaryLayer.dirty = true;
        primaryLayer.active = false;
        /* Fit the frame viewport to the whole screen. */
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        frameCamera.setScreenBounds(0, 0, screenWidth, screenHeight);
        float unitsPerPixel = frameCamera.getUnitsPerPixel();
        // Sets the world size to screen pixels times units per pixel, so the frame viewport maps
        // one screen pixel to one unit step at the current scale.
        frameCamera.setWorldSize(screenWidth * unitsPerPixel, screenHeight * unitsPerPixel);
        frameCamera.apply(false);
        compatMode = false;
        // The TouchState and the listener are created together, so the listener and onDrawFrame
        // always work on the same object that onSurfaceChanged resets.
        TouchState gesture = this.touchState = new TouchState();
        PanZoomGestureListener listener = new PanZoomGestureListener(gesture);
        Gdx.input.setInputProcessor(listener);
        dirty = false;
    }
    /**
     * Runs the per-frame camera animation, but only when neither compatMode nor the controller's
     * dirty flag is set; the layers are still drawn whenever compatMode is off.
     */
    @Override public final void onDrawFrame() {
        if(!compatMode && !dirty) {
        	final TouchState gesture = touchState;
        	// While a sprite is selected, leftover fling velocity is dropped so the canvas does
        	// not slide under the sprite being edited.
        	if (!gesture.hasNoTarget) {
        		gesture.velocityY = 0;
        		gesture.velocityX = 0;
        	}
        	/* Compute how far the camera lies outside the content bounds,
        	 * so that it can be pulled back smoothly. */
            if ((gesture.hasNoTarget || gesture.inertiaActive || gesture.dirty) && !dirty) {
                /* Check for horizontal constraints. */
                if (uiCamera._wScaleEdge > uiCamera.zoom) {
                    // Half the visible world width at the current zoom. Example: viewportWidth
                    // 1000 and zoom 0.5 give edge 250. A camera x of 200 then yields panOffsetX
                    // 50, pushing the view back right.
                    float edge = uiCamera.viewportWidth/2 * uiCamera.zoom;
                    if (uiCamera.position.x < edge)
                        gesture.panOffsetX = edge - uiCamera.position.x;
                    else {
                        // Reuses edge as the largest allowed x. When the _wScaleEdge test fails
                        // instead, the else branch below aims the camera at the horizontal center.
                        edge = unitRect.width - edge;
                        if (uiCamera.position.x > edge)
                            gesture.panOffsetX = edge - uiCamera.position.x;
                        else gesture.panOffsetX = 0;
                    }
                } else gesture.panOffsetX = unitRect.width / 2 - uiCamera.position.x;
                /* Check if the difference was big enough to be
                 * considered, otherwise set it to zero. */
                if (Math.abs(gesture.panOffsetX) < 0.25f)
                    gesture.panOffsetX = 0;
                /* Check for vertical constraints. */
                if (uiCamera._hScaleEdge > uiCamera.zoom) {
                    // Same bound test as the horizontal case, using viewportHeight and
                    // unitRect.height.
                    float edge = uiCamera.viewportHeight/2 * uiCamera.zoom;
                    if (uiCamera.position.y < edge)
                        gesture.panOffsetY = edge - uiCamera.position.y;
                    else {
                        edge = unitRect.height - edge;
                        if (uiCamera.position.y > edge)
                            gesture.panOffsetY = edge - uiCamera.position.y;
                        else gesture.panOffsetY = 0;
                    }
                } else gesture.panOffsetY = unitRect.height / 2 - uiCamera.position.y;
                /* Check if the difference was big enough to be
                 * considered, otherwise set it to zero. */
                if (Math.abs(gesture.panOffsetY) < 0.25f)
                    gesture.panOffsetY = 0;
                
                // Any pull-back needed turns inertia on, so the offset is eased out by the block
                // below rather than jumped.
                if (gesture.panOffsetX != 0 || gesture.panOffsetY != 0)
                    gesture.inertiaActive = true;
            }

            /* Apply inertia, the pull-back into the bounds and the
             * animated double-tap zoom to the camera. */
            if (gesture.inertiaActive) {
                gesture.dirty = true;
                // Each frame closes 8·dt of the remaining offset, an exponential approach. At 60
                // fps, dt is about 0.0167, so 50 units move about 6.7 in one frame. Velocity X is
                // subtracted and velocity Y added, matching the signs the pan code uses for finger
                // deltas.
                uiCamera.position.set
                (uiCamera.position.x + (gesture.panOffsetX * 8 - gesture.velocityX) * Gdx.graphics.getDeltaTime()
                ,uiCamera.position.y + (gesture.panOffsetY * 8 + gesture.velocityY) * Gdx.graphics.getDeltaTime()
                ,uiCamera.position.z + (0));
                
                // Capped at 1 so that a long frame moves zoom at most onto MAX_ZOOM and never past
                // it.
                float zoomDelta = 8 * Gdx.graphics.getDeltaTime();
                if (zoomDelta > 1) zoomDelta = 1;
                gesture.velocityX *= .9f;
                gesture.velocityY *= .9f;
                // The clamp back under MAX_ZOOM runs only when no double-tap zoom is animating, so
                // the two never pull zoom in opposite directions.
                if (gesture.zoomFactor == 1) {
                    if (uiCamera.MAX_ZOOM < uiCamera.zoom)
                        gesture.zoomOffset = uiCamera.MAX_ZOOM - uiCamera.zoom;
                    else gesture.zoomOffset = 0;
                    
                    if (Math.abs(gesture.zoomOffset) < .00025f)
                        gesture.zoomOffset = 0;
                    
                    uiCamera.zoom += (gesture.zoomOffset * zoomDelta);
                }

                // Velocities decay by 0.9 per frame and snap to zero under 0.25; without the snap,
                // the end test below would never pass.
                if (Math.abs(gesture.velocityX) < .25f) gesture.velocityX = 0;
                if (Math.abs(gesture.velocityY) < .25f) gesture.velocityY = 0;
                if (Math.abs(1 - gesture.zoomFactor) < .005f)
                    gesture.zoomFactor = 1;
                else {
                	// Steps the factor back toward 1 by .001 per frame. A start of .97 reaches
                	// .995 after 25 frames and then snaps to 1. Each frame multiplies
                	// zoom again, so the total zoom compounds.
                	gesture.zoomFactor = gesture.zoomFactor + (gesture.zoomingIn ? .001f : -.001f);
                    
                	// Keeps the world point grabbed at pointer down (pivotEnd) under the same
                	// screen point (pivotStart). When zooming out on an axis whose _wScaleEdge or
                	// _hScaleEdge no longer exceeds the new zoom, the view is centered on that
                	// axis instead. The y formula subtracts because the vertical axis runs
                	// opposite to screen y.
                	float newScale = gesture.zoomFactor * (uiCamera.zoom);
                	if (newScale > uiCamera.MIN_ZOOM && newScale < uiCamera.MAX_ZOOM) {
                		uiCamera.position.x = (!gesture.zoomingIn && !(uiCamera._wScaleEdge > newScale)) ? unitRect.width / 2
                                : gesture.pivotEnd.x + (uiCamera.viewportWidth/2 - gesture.pivotStart.x) * newScale;
                		
                		uiCamera.position.y = (!gesture.zoomingIn && !(uiCamera._hScaleEdge > newScale)) ? unitRect.height / 2
                                : gesture.pivotEnd.y - (uiCamera.viewportHeight/2 - gesture.pivotStart.y) * newScale;
                		uiCamera.zoom = newScale;
					} else {
						// Reaching MIN_ZOOM or MAX_ZOOM stops the animation and reverses the
						// direction, so the next double tap zooms the other way. Example: zooming
						// in until MIN_ZOOM is hit makes the next double tap start at 1.03.
						gesture.zoomingIn = !gesture.zoomingIn;
                        gesture.zoomFactor = 1;
					}
                }
                
                // Animation ends only when every component is exactly zero or one, which the snap
                // thresholds above guarantee eventually. Until then another frame is requested,
                // because rendering is not continuous.
                if (gesture.velocityX == 0 && gesture.velocityY == 0
                 && gesture.panOffsetX == 0 && gesture.panOffsetY == 0
                 && gesture.zoomFactor == 1 && gesture.zoomOffset == 0) {
                    gesture.inertiaActive = false;
                    gesture.dirty = false;
                } else Gdx.graphics.requestRendering();
            
            }
            // Uploads the camera only when the camera actually changed, then clears the flag, so
            // idle frames skip the matrix update.
            if (gesture.dirty) {
                uiCamera.update();
                spriteBatch.setProjectionMatrix(uiCamera.combined);
                gesture.dirty = false;
            }
        }
        if (!compatMode) {
        	Gdx.gl.glClearColor(0.937f, 0.937f, 0.937f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            
            // Starts at the tertiary slot's index, so slots before it in the array are not drawn
            // here.
            drawLayers(tertiaryLayer.slotIndex, layers.length);
        }
    }
	/**
	 * Also serves as the GestureHandler target; its casts in the listener assume the handler was
	 * built with this type.
	 */
	public final class TouchState implements GestureHandler.Target {
        /**
         * dirty marks a camera change that still needs uploading to the batch. hasNoTarget is true
         * while no sprite is selected. inertiaActive keeps onDrawFrame animating.
         */
        public boolean
        dirty = false,
        hasNoTarget = true,
        inertiaActive = false;
        public float velocityX, velocityY,
              zoomFactor = 1, panOffsetX = 0, panOffsetY = 0,
              zoomOffset = 0;
        public boolean
        zoomingIn = true;
        /**
         * pivotStart is the screen position and pivotEnd the unprojected world position of the
         * last first-finger down; both anchor the double-tap zoom.
         */
        public Vector2 pivotStart = new Vector2(),
                pivotEnd = new Vector2();
        /**
         * Camera zoom captured at pointer down, the baseline that pinch factors multiply.
         */
        public float scale = 1;
        public Vector2 lastPoint = new Vector2(0, 0);
        public LayerSlot target = null;
        /**
         * Drops the selection: the old slot forgets its sprite and its effect is released before
         * the target is cleared.
         */
        public final void reset() {
            if (target != null) {
                target.lastSprite = null;
                if(target.effect != null)
                    target.effect.release();
            }
            target = null;
            hasNoTarget = true;
        }
        /**
         * Selects a sprite on a slot and lets the slot's effect attach or release it. When the
         * selection moves between two slots that are both not the primary slot, the old slot is
         * released first. For the primary slot, lastSprite is stored but the effect is never
         * attached or released here.
         */
        public final void setTarget(LayerSlot slot, ICanvasDrawable sprite) {
        	Analytics.trace("setTarget");
            if(target != slot && target != null && slot != primaryLayer && target != primaryLayer) {
            	Analytics.trace("setTarget1");
                this.target.lastSprite = null;
                if(target.effect != null) target.effect.release();
            }
            
            if(slot.lastSprite != sprite) {
            	if(slot != primaryLayer) {
            		Analytics.trace("setTarget2");
            		if(sprite == null) {
                		slot.lastSprite = null;
                		if(slot.effect != null) {
                			slot.effect.release();
                		}
                	} else {
                		slot.lastSprite = sprite;
                		if(slot.effect != null) {
                			slot.effect.attach(sprite);
                		}
                	}
            	}
            }
            // Assigned unconditionally, so the primary slot also records the sprite even though
            // its effect was left untouched above.
            slot.lastSprite = sprite;
            this.target = slot;
            hasNoTarget = false;
        }
        /**
         * Ring buffer of the last 15 two-finger distances; historyIndex is the next slot to
         * overwrite and scaleSum their total.
         */
        public int historyIndex = 0;
        public float[] scaleHistory = new float[15];
        /**
         * pendingTranslate records whether the effect accepted the last drag, which decides if
         * endPan is sent on release. flinging holds pinchMarker's result, and while it is true
         * camera zoom is skipped.
         */
        public boolean pendingTranslate = false;
        public float lastSpan = 0;
        public float scaleSum;
        public boolean flinging = true;
        /**
         * hasPrevious is false until the first two-finger move on a sprite, which is when
         * beginDrag is sent and lastCenter is seeded; onPointerUp clears it.
         */
        public boolean hasPrevious = false;
        public Vector2 lastCenter = new Vector2(-1, -1);
    }
	/** Gesture: Translation, Zoom, Inertia, etc. */
	public final class PanZoomGestureListener extends GestureHandler {
        public PanZoomGestureListener(TouchState gesture) {
            super(gesture);
        }

        /**
         * Handles only pointers 0 and 1; further fingers are ignored. The return value is false
         * unless compatMode cancels the gesture.
         */
        public final boolean onPointerDown(int x, int y, int pointer) {
        	if(compatMode) {
        		cancelGesture();
        		return true;
        	}
            final float xf = x, yf = y;
            if(pointer <= 1) {
                if(pointer == 0) {
                    this.pointerA.x = xf;
                    this.pointerA.y = yf;
                    final long time = Gdx.input.getCurrentEventTime();
                    sampler.start(xf, yf, time);
                    // If the second finger is already down when the first arrives, this goes
                    // straight to two-finger mode and snapshots both points as the pinch baseline.
                    boolean secondTouched = Gdx.input.isTouched(1);
                    if(secondTouched) {
                        armed = false;
                        dragging = true;
                        this.prevA.set(pointerA);
                        this.prevB.set(pointerB);
                        holdTask.cancel();
                    } else {
                        // A lone first finger arms a possible tap or long press at its down point;
                        // moving beyond the tap slop later disarms it.
                        armed = true;
                        dragging = false;
                        holdFired = false;
                        downX = xf; downY = yf;
                        /* Schedule the long-press task unless it is already pending. */
                        if(!holdTask.isScheduled()) {
                            Timer.schedule(holdTask, holdDelay);
                        }
                    }
                } else {
                    this.pointerB.x = xf;
                    this.pointerB.y = yf;
                    armed = false; dragging = true;
                    this.prevA.set(pointerA);
                    this.prevB.set(pointerB);
                    holdTask.cancel();
                }
                
                // Any new touch stops inertia and the pending camera upload, and stores the zoom
                // as the base for a later pinch.
                TouchState gesture = (TouchState) target;
                gesture.inertiaActive = false;
                gesture.dirty = false;
                Eye cam = uiCamera;
                gesture.scale = cam.zoom;
                if(pointer == 0) {
                    gesture.pivotStart.x = xf;
                    gesture.pivotStart.y = yf;
                    // Unprojects the touch so that both the double-tap pivot and the hit test use
                    // world coordinates.
                    Vector3 tmp = new Vector3(xf, yf, 0);
                    cam.unproject(tmp);
                    gesture.pivotEnd.x = tmp.x;
                    gesture.pivotEnd.y = tmp.y;
                    /* Hit-test the layers from top to bottom for a tappable sprite. */
                    for(int idx = layers.length-1; idx > -1; idx--) {
                        final LayerSlot slot = layers[idx];
                        final float ofx = tmp.x;
                        final float ofy = tmp.y;
                        boolean search = slot.dirty && (slot.active && slot.sprites.size() > 0)
                                && slot.effect != null;
                        ICanvasDrawable sprite = null;
                        if(search) {
                            for(int index = slot.sprites.size()-1; index > -1; index--) {
                                ICanvasDrawable layerSprite = slot.sprites.get(index);
                                if(layerSprite.isVisible() && layerSprite.isClickable()) {
                                    Rectangle bounds = layerSprite.getBoundingRectangle();
                                    boolean condition = bounds.x <= ofx && bounds.x + bounds.width >= ofx
                                            && bounds.y <= ofy && bounds.y + bounds.height >= ofy;
                                    if(condition) {
                                        sprite = layerSprite;
                                        break;
                                    }
                                }
                            }
                        }
                        if(sprite != null) {
                            gesture.setTarget(slot, sprite);
                            return false;
                        }
                    }
                    gesture.reset();
                } else if(pointer == 1) {
                    // The camera position when the second finger lands is the base that two-finger
                    // panning adds its offset to.
                    gesture.lastPoint.x = cam.position.x;
                    gesture.lastPoint.y = cam.position.y;
                    float dx = xf - this.pointerA.x;
                    float dy = yf - this.pointerA.y;
                    float hypo = (float) Math.sqrt(dy*dy + dx*dx);
                    // Filling every history slot with the starting span makes the first smoothed
                    // span equal to it. The pinch factor therefore starts at 1, with no jump in
                    // zoom.
                    for(int idx = 0; idx < gesture.scaleHistory.length; idx++)
                        gesture.scaleHistory[idx] = hypo;
                }
            }
            return false;
        }
        /**
         * Routes moves to the two-finger path (a sprite pinch or a camera pan and zoom) or the
         * one-finger path (a sprite drag or a camera pan). After a long press fires, moves are
         * ignored.
         */
        public final boolean onPointerMove(int x, int y, int pointer) {
        	if(compatMode) {
        		cancelGesture();
        		return true;
        	}
            final float xf = x, yf = y;
            if(pointer <= 1 && !holdFired) {
                if(pointer == 0) {
                    this.pointerA.x = xf;
                    this.pointerA.y = yf;
                } else {
                    this.pointerB.x = xf;
                    this.pointerB.y = yf;
                }
                if(dragging) {
                    if(target != null) {
                        final Vector2 oldA = prevA, oldB = prevB,
                                      newA = pointerA, newB = pointerB;
                        final TouchState gesture = (TouchState) target;
                        // A selection whose slot or effect has gone is cleared here, so the code
                        // below never calls through a null effect.
                        if(gesture.target == null || gesture.target.effect == null)
                            gesture.reset();
                        boolean flag;
                        if(!gesture.hasNoTarget) {
                            float newSpan = newA.dst(newB);
                            if(!gesture.hasPrevious) {
                                gesture.lastCenter.x = (oldA.x + oldB.x) / 2;
                                gesture.lastCenter.y = (oldA.y + oldB.y) / 2;
                                gesture.target.effect.beginDrag();
                            }
                            // Half vectors from A to the midpoint, before and after. atan2 of
                            // their cross and dot products gives the signed rotation, and
                            // 57.295776 converts radians to degrees.
                            float vx1 = (oldB.x+oldA.x)/2f -oldA.x;
                            float vy1 = (oldB.y+oldA.y)/2f -oldA.y;
                            float vx2 = (newB.x+newA.x)/2f -newA.x;
                            float vy2 = (newB.y+newA.y)/2f -newA.y;
                            // Old span over new span, both against the pair saved at pointer down.
                            // Spreading from 200 to 250 gives 0.8. lastSpan minus this value is
                            // the change since the previous move; it is 0 on the first move.
                            float scale2 = oldA.dst(oldB) / newSpan;
                            if(!gesture.hasPrevious)
                                gesture.lastSpan = scale2;
                            float tx = (newA.x + newB.x) / 2;
                            float nx = tx - gesture.lastCenter.x;
                            float ty = (newA.y + newB.y) / 2;
                            float ny = ty - gesture.lastCenter.y;
                            gesture.lastCenter.x = tx;
                            gesture.lastCenter.y = ty;
                            Eye cam = uiCamera;
                            final Vector3 proj = new Vector3(gesture.lastCenter.x, gesture.lastCenter.y, 0);
                            cam.unproject(proj);
                            /* Rotation angle between the old and new pointer pair, in degrees. */
                            gesture.flinging = gesture.target.effect.pinchMarker(scale2,
                                    (float) Math.atan2(vx2*vy1 - vy2*vx1, vy2*vy1 + vx2*vx1) * 57.295776F,
                                    proj.x, proj.y, gesture.lastSpan - scale2);
                            // Midpoint travel since the last move is scaled by zoom into world
                            // units, with y negated. The effect's answer decides whether the
                            // camera still pans.
                            flag = gesture.target.effect.dragMarker(gesture.target.lastSprite,
                                    nx*uiCamera.zoom, -ny*uiCamera.zoom, proj.x, proj.y, true);
                            gesture.pendingTranslate = flag;
                            gesture.lastSpan = scale2;
                            gesture.hasPrevious = true;
                        } else flag = true;

                        // The camera pans when nothing is selected or the effect declined the
                        // drag; an accepted drag leaves the camera still.
                        boolean moveCamera = gesture.hasNoTarget || !flag;
                        if(!moveCamera || !PanZoomController.this.dirty) {
                            if(moveCamera) {
                                // The midpoint displacement from the pointer-down pair is added to
                                // lastPoint, so the position is absolute rather than accumulated
                                // and does not drift.
                                float nx = (oldA.x+oldB.x)/2f - (newA.x+newB.x)/2f;
                                float ny = -((oldA.y+oldB.y)/2f - (newA.y+newB.y)/2f);
                                Vector3 position = uiCamera.position;
                                float zoom = uiCamera.zoom;
                                position.x = nx * zoom + gesture.lastPoint.x;
                                position.y = ny * zoom + gesture.lastPoint.y;
                                gesture.dirty = true;
                            }
                            gesture.velocityX = 0;
                            gesture.velocityY = 0;
                            // Any two-finger move also cancels fling velocity and a running
                            // double-tap zoom.
                            gesture.zoomFactor = 1.0f;
                            gesture.inertiaActive = false;
                        }
                        // len0 is the span recorded at pointer down. The scale is the value
                        // captured at down times len0 over the smoothed span. Example: 200 / 400 =
                        // 0.5, so zoom halves and the view zooms in.
                        final float len0 = prevA.dst(prevB);
                        final float len3 = pointerA.dst(pointerB);
                        final TouchState zoomState = (TouchState) target;
                        // Camera zoom follows the pinch only when no sprite is selected or
                        // pinchMarker returned false, and the controller is not dirty.
                        if((zoomState.hasNoTarget || !zoomState.flinging) && !PanZoomController.this.dirty) {
                            zoomState.dirty = true;
                            /* Smooth the pinch distance over the last 15 samples. */
                            zoomState.scaleHistory[zoomState.historyIndex] = len3;
                            if((++zoomState.historyIndex) == 15)
                                zoomState.historyIndex = 0;
                            zoomState.scaleSum = 0;
                            for(int idx = 0; idx < zoomState.scaleHistory.length; idx++)
                                zoomState.scaleSum += zoomState.scaleHistory[idx];
                            float factor = len0 / (zoomState.scaleSum / 15.0f);
                            uiCamera.zoom = zoomState.scale * factor;
                            return true;
                        }
                        return true;
                    }
                } else {
                    // The sampler supplies per-move deltas here and the history used for fling
                    // velocity in onPointerUp.
                    sampler.update(xf, yf, Gdx.input.getCurrentEventTime());
                    if(armed && !within(xf, yf, downX, downY)) {
                        holdTask.cancel();
                        armed = false;
                    }
                    if(!armed) {
                        // Marks that a drag happened, which onPointerUp uses to send endPan.
                        tapPending = true;
                        float deltaX = sampler.deltaX;
                        float deltaY = sampler.deltaY;
                        final TouchState gesture = (TouchState) target;
                        if(gesture.target == null || gesture.target.effect == null)
                            gesture.reset();
                        if(!gesture.hasNoTarget) {
                            Vector3 tmp = new Vector3(xf, yf, 0);
                            uiCamera.unproject(tmp);
                            // An accepted sprite drag consumes the move; otherwise the move falls
                            // through to panning the camera.
                            if(gesture.pendingTranslate = gesture.target.effect.dragMarker(gesture.target.lastSprite,
                                    deltaX*uiCamera.zoom, -deltaY*uiCamera.zoom, tmp.x, tmp.y, false))
                                return true;
                        }
                        if(PanZoomController.this.dirty) return true;
                        gesture.dirty = true;
                        Vector3 position = uiCamera.position;
                        float zoom = uiCamera.zoom;
                        // An axis pans only while its _wScaleEdge or _hScaleEdge exceeds the zoom;
                        // otherwise it stays locked and onDrawFrame keeps it centered. x is
                        // negated so the content follows the finger.
                        float moveX = uiCamera._wScaleEdge > zoom ? -deltaX * zoom : 0;
                        float moveY = uiCamera._hScaleEdge > zoom ? deltaY * zoom : 0;
                        position.set(position.x + moveX, position.y + moveY, position.z + 0);
                    }
                }
            }
            return false;
        }
        /**
         * Decides on finger release whether to report a tap, start a double-tap zoom, end a
         * two-finger gesture or launch a fling.
         */
        public final boolean onPointerUp(int x, int y, int pointer, int count) {
        	if(compatMode) {
        		cancelGesture();
        		return true;
        	}
            final float curx = x, cury = y;
            if(pointer <= 1) {
                if(armed && !within(curx, cury, downX, downY))
                    armed = false;
                // Captured before clearing, so the one-finger release branch can still see that a
                // drag took place.
                boolean holdy = tapPending;
                tapPending = false;
                holdTask.cancel();
                if(!holdFired) {
                    if(armed) {
                        // The tap count restarts when the pointer or count changes, the last tap
                        // is older than doubleTapTimeout (compared with System.nanoTime), or the
                        // tap lands outside the slop of the last one.
                        if(lastCount != count || lastPointer != pointer
                                || System.nanoTime() - lastTapTime > doubleTapTimeout
                                || !within(curx, cury, lastTapX, lastTapY)) {
                            tapCount = 0;
                        }
                        tapCount++;
                        lastTapTime = System.nanoTime();
                        lastTapX = curx;
                        lastTapY = cury;
                        lastCount = count;
                        lastPointer = pointer;
                        final int u = tapCount;
                        final TouchState gesture = (TouchState) target;
                        if(gesture.target == null || gesture.target.effect == null)
                            gesture.reset();
                        if(!gesture.hasNoTarget) {
                            if(PanZoomController.this.dirty) return true;
                            Vector3 tmp = new Vector3(curx, cury, 0);
                            uiCamera.unproject(tmp);
                            // A tap with a sprite selected goes to the effect at the world point,
                            // never to the zoom.
                            return gesture.target.effect.moveMarker(gesture.target.lastSprite, tmp.x, tmp.y);
                        }
                        /* A double tap starts the animated zoom. */
                        if(u % 2 == 0) {
                            gesture.inertiaActive = true;
                            // Below 1 shrinks zoom, which zooms in; above 1 zooms out.
                            gesture.zoomFactor = gesture.zoomingIn ? .97f : 1.03f;
                            gesture.velocityX = 0.0f;
                            gesture.velocityY = 0.0f;
                            return true;
                        }
                    } else if(dragging) {
                        dragging = false;
                        TouchState gesture = (TouchState) target;
                        // Lifting one of two fingers ends the pair gesture; hasPrevious is cleared
                        // so the next pinch re-seeds its center and sends beginDrag again.
                        gesture.hasPrevious = false;
                        if(gesture.pendingTranslate) {
                            LayerSlot slot = gesture.target;
                            if(slot != null) {
                                MarkerRenderer effect = slot.effect;
                                if(effect != null)
                                    effect.endPan();
                            }
                        }

                        tapPending = true;
                        // The sampler restarts from the finger that stays down, so one-finger
                        // panning continues without a jump.
                        if(pointer == 0)
                            sampler.start(pointerB.x, pointerB.y, Gdx.input.getCurrentEventTime());
                        else sampler.start(pointerA.x, pointerA.y, Gdx.input.getCurrentEventTime());
                    } else {
                        // tapPending was just cleared, so this reduces to whether a drag preceded
                        // the release, and closes an accepted sprite pan.
                        if(holdy && !tapPending) {
                            TouchState gesture = (TouchState) target;
                            if(gesture.pendingTranslate) {
                                gesture.pendingTranslate = false;
                                if(gesture.target != null) {
                                    MarkerRenderer effect = gesture.target.effect;
                                    if(effect != null)
                                        effect.endPan();
                                }
                            }
                        }

                        final long time = Gdx.input.getCurrentEventTime();
                        // A fling happens only if the last sample is newer than tapTimeout; a
                        // finger that rested before lifting leaves no velocity.
                        if(time - sampler.lastTime < tapTimeout) {
                            sampler.update(curx, cury, time);

                            /* Compute x velocity. */
                            float[] dxHistory = sampler.dxHistory;
                            // Averages up to 10 stored x deltas and time values, then divides.
                            // Example: a mean of 8 px over a mean of 16,000,000 ns (0.016 s) gives
                            // 500 px per second.
                            int samples = Math.min(10, sampler.count);
                            float sum = 0;
                            for(int idx = 0; idx < samples; idx++)
                                sum += dxHistory[idx];
                            float velX = sum / samples;
                            long[] timeHistory = sampler.timeHistory;
                            int timeSamples = Math.min(10, sampler.count);
                            long timeSum = 0L;
                            for(int idx = 0; idx < timeSamples; idx++)
                                timeSum += timeHistory[idx];
                            float secs = (timeSamples == 0 ? 0L : timeSum / timeSamples) / 1000000000f;
                            float inertiaX = secs == 0 ? 0 : velX / (secs);

                            /* Compute y velocity. */
                            float[] dyHistory = sampler.dyHistory;
                            samples = Math.min(10, sampler.count);
                            sum = 0;
                            for(int idx = 0; idx < samples; idx++)
                                sum += dyHistory[idx];
                            float velY = sum / samples;
                            timeHistory = sampler.timeHistory;
                            timeSamples = Math.min(10, sampler.count);
                            timeSum = 0L;
                            for(int idx = 0; idx < timeSamples; idx++)
                                timeSum += timeHistory[idx];
                            secs = (timeSamples != 0 ? timeSum / timeSamples : 0L) / 1000000000f;
                            float inertiaY = secs == 0 ? 0 : velY / (secs);

                            final TouchState gesture = (TouchState) target;
                            // Inertia turns on even when no fling is set, so onDrawFrame still
                            // runs the pull-back into bounds.
                            gesture.inertiaActive = true;
                            // With a sprite selected and no camera change pending, fling velocity
                            // is zeroed so only the bounds correction runs.
                            if(!gesture.hasNoTarget && !gesture.dirty) {
                                gesture.velocityY = 0f;
                                gesture.velocityX = 0f;
                                return true;
                            }
                            if(PanZoomController.this.dirty) return true;

                            Eye cam = uiCamera;
                            // Pixel velocity is scaled by zoom into world units per second, and
                            // only on axes that can pan, matching the axis locks used while
                            // dragging.
                            gesture.velocityX = cam._wScaleEdge > cam.zoom ?
                                    inertiaX * cam.zoom : 0;
                            gesture.velocityY = cam._hScaleEdge > cam.zoom ?
                                    cam.zoom * inertiaY : 0;
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
	
}
