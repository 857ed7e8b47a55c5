/*
 * Reference-counts a shared Bitmap. registerOwner and addTarget increment an atomic counter, and
 * dispose decrements it, recycling the bitmap once the count reaches zero or below.
 */
package ru.obravo.editor.utills;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

import ru.obravo.editor.core.data.IMultyBoundResource;

public class MultyTargetBitmap implements IMultyBoundResource<Bitmap> {

	private final AtomicInteger targets;
	public final Bitmap bmp;
	
	public MultyTargetBitmap(Bitmap bitmap, int initialtargets) {
		this.bmp = bitmap;
		this.targets = new AtomicInteger(initialtargets);
	}

	@Override
	public String getStringID() {
		// No identifier; returns null.
		return null;
	}

	@Override
	public Bitmap registerOwner() {
		targets.incrementAndGet();
		return bmp;
	}

	@Override
	public synchronized void dispose() {
		
			// With initialtargets 0, the first dispose drops the count to -1 and recycles. With 2,
			// only the second dispose recycles. The isRecycled check stops a second recycle once
			// the count goes below zero.
			if(targets.decrementAndGet() <= 0)
			{
				if (!this.bmp.isRecycled())
				this.bmp.recycle();
			}
		
	}

	public void addTarget() {
		targets.incrementAndGet();
	}
}
