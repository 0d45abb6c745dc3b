/*
 * A drawing layer that owns an ordered list of sprites: list order is paint order, so later
 * sprites appear on top. touch searches from the top, moves the sprite hit to the end of the list
 * and keeps it as focusSprite, so later drag and clearFocus calls reach that sprite. Changes to
 * the list and walks over it take place under a lock on the list. Subclasses may override any step
 * and reuse the shared mPaint.
 */
package com.zenlerix.framework.layers;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Sprite;
import com.zenlerix.framework.input.Input;

import java.util.ArrayList;

public class Layer {
	
	protected final int type;
	protected final int z_order;
	protected final Graphics graphics;
	
	protected final ArrayList<Sprite> spritesSortedByZ;
	/**
	 * Set by touch and cleared by clearFocus; a touch that hits nothing leaves the previous value
	 * as it was.
	 */
	protected Sprite focusSprite;
	protected Paint mPaint;
	protected String tag;

	public Layer(int type, int z_order, Graphics graphics) {
		this.type = type;
		this.z_order = z_order;
		this.graphics = graphics;
		spritesSortedByZ = new ArrayList<Sprite>();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	public Graphics getGraphics() {
		return graphics;
    }
	
    public int getLayerType() {
        return type;
    }
    
    public int getZ_Order() {
    	return z_order;
    }
    
    public String getTag() {
    	return tag;
    }
    
    public void setTag(String tag) {
    	this.tag = tag;
    }
	
	public synchronized void addSprite(Sprite sprite) {
        synchronized (spritesSortedByZ) {
            spritesSortedByZ.add(sprite);
        }
    }
	
	public synchronized void addSprite(Sprite sprite, final int index) {
		// A negative index is ignored, and any index past the end appends; an index equal to size
		// also appends through add(index).
		if (index < 0)
			return;
		
		if (index > spritesSortedByZ.size()) {
			addSprite(sprite);
			return;
		}
		
		synchronized (spritesSortedByZ) {
			spritesSortedByZ.add(index, sprite);
		} 
	}
	
	public synchronized boolean deleteSprite(Sprite sprite) {
        boolean removed;

        synchronized (spritesSortedByZ) {
            removed = spritesSortedByZ.remove(sprite);
        }
        // The sprite is disposed even when it was not in this layer and the method returns false.
        sprite.dispose();
		
		return removed;
	}
	
	public void clear() {		
		synchronized (spritesSortedByZ) {
			for (Sprite s : spritesSortedByZ) {				
				s.dispose();
			}

			spritesSortedByZ.clear();
			// Shrinks the list's backing storage after emptying it.
			spritesSortedByZ.trimToSize();
		}
	}
	
	/**
	 * Empties the list without disposing, so the caller still owns the sprites.
	 */
	public void clearWithoutDisposal() {		
		synchronized (spritesSortedByZ) {
			spritesSortedByZ.clear();
			spritesSortedByZ.trimToSize();
		}
	}

	public void bringToFront(final int index) {
		synchronized (spritesSortedByZ) {
			// remove returns the sprite it takes out, which is then appended as the topmost: [A,
			// B, C] with index 0 becomes [B, C, A].
			spritesSortedByZ.add(spritesSortedByZ.remove(index));
		}
	}

	public void draw(Canvas canvas) {
		synchronized (spritesSortedByZ) {
			for (int i = 0; i < spritesSortedByZ.size(); ++i) {
				Sprite sprite = spritesSortedByZ.get(i);
				if (sprite != null)
					sprite.draw(canvas);
			}
		}
	}

	/**
	 * Disposes the sprites but keeps them in the list.
	 */
	public void dispose() {
		synchronized (spritesSortedByZ) {
            for (Sprite s : spritesSortedByZ) {
                s.dispose();
            }
		}
	}
	
	public void destroy() {
		synchronized (spritesSortedByZ) {
			int s = spritesSortedByZ.size();
			for(int i  = 0; i < s; i++) {
				Sprite sprite = spritesSortedByZ.get(i);
				// Recycles each sprite's bitmap directly instead of calling dispose, then empties
				// the list.
				sprite.getPixmap().getBitmap().recycle();
			}
			spritesSortedByZ.clear();
			spritesSortedByZ.trimToSize();
		}
	}
	
	public Sprite touch(Input.TouchEvent touchEvent) {
		synchronized (spritesSortedByZ) {		
			// The method returns right after bringToFront changes the list, so the loop never
			// continues over the changed list.
			for(int index = spritesSortedByZ.size() - 1; index >= 0; index--) {
				Sprite sprite = spritesSortedByZ.get(index);
				if(sprite.onTouch(touchEvent)) {
					bringToFront(index);
					focusSprite = sprite;
					return sprite;
				}
			}
		}
		return null;
	}
	
	public void drag(Input.TouchEvent touchEvent) {
		if(focusSprite != null) {
			focusSprite.drag(touchEvent.x, touchEvent.y);
		}
	}

	public void clearFocus(float x, float y) {
		if(focusSprite != null)
			focusSprite.clearFocus();
		focusSprite = null;
	}
}
