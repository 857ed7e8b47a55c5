package ru.obravo.editor.core.tools.artists.overlays;

import com.badlogic.gdx.graphics.MBTexture;
import com.badlogic.gdx.graphics.g2d.Spr;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.miderel.base.L;

import ru.obravo.editor.core.data.utils.ICanvasDrawable;
import ru.obravo.editor.core.tools.Drawer;
import ru.obravo.editor.core.tools.artists.Artist;

/**  Linear Brush Visual Overlay, linear shape effect.
 */

@Deprecated

public class LinearBrushOv extends BrushOv {

	protected Spr arrow; // current arrow mask  
	protected Spr tail;  // current tail mask 

	MBTexture tailTxtE;
	MBTexture tailTxtW;

	
	
	/**
	 * Minimum summed movement, |dx| + |dy|, before a new segment is drawn. onCamZoomUpdated
	 * multiplies it by the camera zoom into thresold.
	 */
	private final float TH = 20; 

	
	Vector2 prev = new Vector2(); // prev pos cursor on screen's space
	Vector2 current = new Vector2();

	Vector2 perp = new Vector2(); // perp at direction
	Vector2 oldPerp = new Vector2(); 
	
	
	Vector2 dir = new Vector2(); // direction vector 
	Vector2 oldDir = new Vector2();
	
	Boolean hasHead = false;
    
	private float dx = 0; 
	private float dy = 0;
	
	private float thresold = TH; 
		
	/**
	 * sizeC keeps the size passed to the constructor, and size is sizeC times the camera zoom. For
	 * example, sizeC 10 at zoom 2 gives size 20.
	 */
	protected float sizeC = 10; 
	protected float size = 10; 
	
	/**
	 * @param ownerDrawer - drawer that attach on the canvas. You can realize whatever you want and add logic by overriding base methods.
	 * @param ownerArtist - link on artist, process of click and moving events, clear cooperative work 'view' and 'back-end' layers. 
	 * @param maskTxtW - 'west' mask. 
	 * @param maskTxtE - 'east' texture.  
	 * @param size - visual size of brush in canvas coordinates.
	 */
	
	public LinearBrushOv(Drawer ownerDrawer, Artist ownerArtist, MBTexture maskTxtW, MBTexture maskTxtE, float size) {
		
		super(ownerDrawer, ownerArtist, maskTxtW, maskTxtE, size);
		
		this.sizeC = size; 
		this.size = size;
	} 
	
	@Override
	public void onPostAttach() {
	    super.onPostAttach();
	    	    
	    tailTxtW = new MBTexture("arrow.jpg");	    
	    tailTxtE = new MBTexture("brushe34_arrow.png");
	    
	    tail = new Spr(tailTxtW, new Rectangle(0, 0, 100, 100));
	    
	    arrow = new Spr(tailTxtW, new Rectangle(0, 0, 100, 100));
	    arrow.flip(true, false);
	    
	    tail.visible = arrow.visible = false;
	    
	    ownerLayer.add(arrow);
	    ownerLayer.add(tail);  		
	} 
	   
	@Override
	public Disposable onDetachLayer() {
		if(arrow != null) arrow.dispose();
		if(tail != null) tail.dispose();
	    return super.onDetachLayer();
	}
	
	@Override
	public void setDrawingMode(int mode, float alpha) {
		super.setDrawingMode(mode, alpha);
		
		// mode 102 uses the 'east' texture
		boolean cmpMode = mode != 102;		
		
		if(tail != null)
		   tail.setTexture(cmpMode ? tailTxtW: tailTxtE);
		if(arrow != null)
		   arrow.setTexture(cmpMode ? tailTxtW: tailTxtE);
	}
	
	@Override
	protected void onCamZoomUpdated() {
		super.onCamZoomUpdated();
		thresold = TH* ownerLayer.canvas.cam.zoom;
		size = sizeC*ownerLayer.canvas.cam.zoom;
	}
	 
	/**
	 * Copies the imprint's end edge (10/11, 15/16) onto its start edge (5/6, 0/1), so each new
	 * quad starts where the last one ended. It then sets a fresh end edge at current.
	 */
	private void moveNext(Vector2 current) {
		float[] vertsNext = imprint.getVertices(); 
		
		vertsNext[0] = vertsNext[15];
		vertsNext[5] = vertsNext[10];

        vertsNext[1] = vertsNext[16];
        vertsNext[6] = vertsNext[11];

		setEndVertices(perp, current, imprint);
	}
    
	/**
	 * Keeps each end vertex from lying behind its start vertex along the sign of dx and dy. This
	 * stops a quad from folding over itself on a sharp turn.
	 */
	protected void swallowTwist(float dx, float dy, Spr targetSpr) {
		float[] verts = targetSpr.getVertices();
		if(dx > 0) {
			if(verts[5] > verts[10]) verts[10] = verts[5];
			if(verts[0] > verts[15]) verts[15] = verts[0];
		} else {
			if(verts[5] < verts[10]) verts[10] = verts[5];
			if(verts[0] < verts[15]) verts[15] = verts[0];	
		}
		
		if(dy > 0) {
			if(verts[6] > verts[11]) verts[11] = verts[6];
			if(verts[1] > verts[16]) verts[16] = verts[1];
		} else {
			if(verts[6] < verts[11]) verts[11] = verts[6];
			if(verts[1] < verts[16]) verts[16] = verts[1];	
		}
	}

	
	/**
	 * The end edge is current ± perp, so it is 2 * size wide. With size 10 the edge is 20 units
	 * across.
	 */
	private void setEndVertices(Vector2 perp, Vector2 current, Spr target) {
		
		float[] verts = target.getVertices(); 
		
	    verts[10] = current.x - perp.x;
		verts[11] = current.y - perp.y;
		verts[15] = current.x + perp.x;
		verts[16] = current.y + perp.y;
		
	}
	/**
	 * call every time, when change position cursor/pointer 
	 * @param touchableEntity - entity of layer that implement user iteraction. need for optimization and special Ovarlay operation on this entity. 
	 * @param deltaX - change position in Cartesian coordinates
	 * @param deltaY - change position in Cartesian coordinates
	 * @param pX - touch position on canvas
	 * @param pY - touch position on canvas
	 * @return processing status. true, processed, false if it's overlay for other entity, and not need to process here. 
	 */
	
	@Override
    
	public boolean onMoving(ICanvasDrawable touchableEntity, float deltaX, float deltaY, float pX, float pY, boolean byGorilla) {

		// Moves flagged byGorilla are not handled here. Returning false lets another handler take
		// them.
		if(byGorilla) return false;
			
		arrow.visible = tail.visible = false;
		
		// Until the first segment exists, current follows the pointer so the stroke starts under
		// it.
		if(!hasHead) current.set(pX,pY);
		
		dx += deltaX;
		dy += deltaY; 
	
	    // Small moves add up in dx and dy without drawing. With thresold 20, dx 12 and dy -9 give
	    // 21, so a segment is drawn.
	    if(Math.abs(dx)+Math.abs(dy) < thresold) return true; 
	
	    prev.set(current);  
	    current.add(dx,dy);

	    oldDir.set(dir.x, dir.y);

		// dir points back from current toward prev and has unit length.
		dir. set(prev)
		      .sub(current)
		      .nor();
			
		// perp is dir rotated by 90° and scaled to size, giving the half-width of the stroke.
		perp.set(-dir.y*size,dir.x*size);
	
	    if(!hasHead) {	
            hasHead = true;
            addArrow(prev, dir, perp);
		} else {
			// Vector2.angle returns degrees. A turn of 90° or more closes the old segment with a
			// tail and starts a new arrow at the corner.
			if(Math.abs(oldDir.angle(dir)) >= 90) {
		        
				L.e("fracture: "+((int)oldDir.angle(dir)));
				addTail(prev, oldDir, oldPerp);
				addArrow(prev, dir, perp);
				
				// The tail's end edge is set to the arrow's start edge, so both shapes meet at the
				// corner.
				float[] verts = tail.getVertices();
				float[] vertsA = arrow.getVertices();
				verts[15] = vertsA[5];
				verts[16] = vertsA[6];
				verts[10] = vertsA[0];				
				verts[11] = vertsA[1];				
			}	
		}  
		moveNext(current);
		// This must run before dx and dy are reset, because it uses the signs of this move.
		swallowTwist(dx, dy, imprint);
		render(true);		
		dx = dy = 0; 		
		oldPerp = perp;
	    return true;
    }
	
	@Override
	public void onStopMoving() {
	    // The closing tail extends past the last point. render(false) draws it without the
	    // imprint.
	    if(hasHead) {
	        addTail(current, dir, perp); 	
	        render(false);
	    }
		arrow.visible = tail.visible = false;  
		hasHead = false; 
		dx = dy = 0; 
	}

	
	/**
	 * The arrow runs from start to start + dir * size. Its start edge also becomes the imprint's
	 * end edge, so moveNext continues the stroke from it.
	 */
	private void addArrow(Vector2 start, Vector2 dir, Vector2 perp) {

        L.e("arrow dir "+(-dir.x*size));	

		float[] verts = arrow.getVertices(); 
		setEndVertices(perp, start, arrow); 
		Vector2 end = new Vector2(dir.x*size, dir.y*size).add(start); 
		
        verts[5] = end.x - perp.x;
		verts[6] = end.y - perp.y;
		verts[0] = end.x + perp.x;
		verts[1] = end.y + perp.y;

		float[] vertsTmp = imprint.getVertices();
		
		vertsTmp[15] = verts[15];
		vertsTmp[16] = verts[16];
		vertsTmp[10] = verts[10];
		vertsTmp[11] = verts[11];
		
		arrowPending = true;
}


	 /**
	  * The tail's start edge is copied from the imprint's end edge, and the tail extends -dir *
	  * size beyond start.
	  */
	 private void addTail(Vector2 start, Vector2 dir, Vector2 perp) {
		     L.e("tail dir "+(-dir.x*size));	
		     
			 float[] verts = tail.getVertices(); 
				 
	         float[] vertsTmp = imprint.getVertices();
	         verts[0] = vertsTmp[15];
	         verts[1] = vertsTmp[16];
	         verts[5] = vertsTmp[10];
	         verts[6] = vertsTmp[11];
	         
				Vector2 end = new Vector2(-dir.x*size, -dir.y*size).add(start);
			
				 verts[10] = end.x - perp.x;
				 verts[11] = end.y - perp.y;
				 verts[15] = end.x + perp.x;
				 verts[16] = end.y + perp.y;	 
				 
			     tailPending = true;
			 } 

	
	boolean arrowPending = false;
	boolean tailPending = false;
	
	/**
	 * A pending arrow or tail is rasterized once into fbo, then hidden and its flag cleared. The
	 * imprint is drawn only when isPending is true.
	 */
	protected void render(boolean isPending) {
		if(arrowPending) arrow.visible = true;
		if(tailPending) tail.visible = true;
		
		imprint.visible = isPending; 
		 
		ownerLayer.canvas.rasterize(fbo, options);
		imprint.visible = false; 
		arrow.visible = arrowPending = false;
		 tail.visible = tailPending = false; 
    }
	
}
