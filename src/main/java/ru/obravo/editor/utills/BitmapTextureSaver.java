/*
 * Writes images to disk as JPEG at quality 90. The int[] overload swaps the red and blue channels
 * in place, builds an ARGB_8888 bitmap, wraps it with zero owners and hands it to the first
 * overload. The first overload writes the file and then disposes the wrapper it was given.
 */
package ru.obravo.editor.utills;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

public class BitmapTextureSaver {

	/**
	 * Returns false if opening or compressing throws. The wrapper is disposed on every path, so a
	 * wrapper with no other owners has its bitmap recycled here.
	 */
	public static boolean save(MultyTargetBitmap bmp, String path) {
		
		boolean res = true;
	    FileOutputStream out = null;
	    try {
	    	
	    	out = new FileOutputStream(path);
        	bmp.bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
	  
	    } catch (Exception e) {
	        res = false;
	    } 
	    // If the stream was never opened, the close call fails on null and that exception is
	    // swallowed.
	    try {out.close();} catch (Exception e) {}
	    bmp.dispose();
	    return res;
	}

	public static boolean save(int[] buffer,String path,int texvuewidth, int texvueHeight) {
		
		// swap red and blue channels
		for (int i = 0; i < buffer.length; i++) {
			int pix = buffer[i];
			// The channels are swapped in place, so the caller's array is altered. Example:
			// 0xFF112233 keeps 0xFF002200, takes 0x33 shifted into bits 16 to 23 and 0x11 into the
			// low byte, giving 0xFF332211.
			int pb = (pix >> 16) & 0xFF;
			pix = (pix & 0xFF00FF00) | ((pix << 16) & 0xFF0000)
					| ((pb));
			buffer[i] = pix;
		}

		Bitmap newbmp;
		try {
			// An exception here, such as a buffer shorter than width times height, makes the
			// method return false before any file is opened.
			newbmp = Bitmap.createBitmap(buffer,texvuewidth,texvueHeight, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			return false;
		}
		return save(new MultyTargetBitmap(newbmp,0), path);
	}


}
