/*
 * Keeps the screen's layers in an array ordered bottom to top: slot 0 for the background, the last
 * slot for decoration, and other layers between them sorted by z_order, with the array growing one
 * slot at a time as needed. Sprite additions go to a layer found by type, and the layer is created
 * through LayerFactory on first use. Drawing walks slots upward and touch walks them downward; the
 * layer that claims a touch keeps focus for later drag and clearFocus calls. Most methods lock the
 * array object itself.
 */
package com.zenlerix.framework.layers;

import android.graphics.Canvas;

import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Sprite;
import com.zenlerix.framework.input.Input;

public class LayerManager {
	/**
	 * Three slots cover background, decoration and one middle layer before the array has to grow.
	 */
	private static final int LAYER_INIT_NUM = 3;
	
	private Layer focusLayer;
	private Graphics graphics;
    private Layer[] layers;

	public LayerManager(Graphics graphics) {
		super();
		this.graphics = graphics;
        // first slot holds the background layer, last slot the decoration layer,
        // slots in between hold other layers ordered by z_order
		this.layers = new Layer[LAYER_INIT_NUM];	
		focusLayer = null;
	}

	public void addSpriteToBackground(Sprite sprite) {
		// The z_order of -1 matters only if the layer has to be created now.
		addSpriteToSpecificLayer(sprite, LayerFactory.BACKGROUND_LAYER, -1);
	}
    public void addSpriteToBackground(Sprite sprite, int index) {
        addSpriteToSpecificLayer(sprite, LayerFactory.BACKGROUND_LAYER, -1, index);
    }
    public void addSpriteToDecoration(Sprite sprite) {
        addSpriteToSpecificLayer(sprite, LayerFactory.DECORATION_LAYER, -1);
    }
    public void addSpriteToDecoration(Sprite sprite, int index) {
        addSpriteToSpecificLayer(sprite, LayerFactory.DECORATION_LAYER, -1, index);
    }

	/**
	 * add Sprite to a specific layer.
	 */
	public void addSpriteToSpecificLayer(Sprite sprite, int layerType, int z_order) {		
		// The first call for a given type creates and registers the layer, and later calls reuse
		// it.
		Layer layer = findLayerWithType(layerType);

        if(layer == null){
            layer = LayerFactory.createLayer(layerType, z_order, graphics);
            addNewLayer(layer);
        }

        layer.addSprite(sprite);
	}

    public void addSpriteToSpecificLayer(Sprite sprite, int layerType, int z_order, int index) {
        Layer layer = findLayerWithType(layerType);

        if(layer == null){
            layer = LayerFactory.createLayer(layerType, z_order, graphics);
            addNewLayer(layer);
        }

        layer.addSprite(sprite, index);
    }

	public synchronized void addNewLayer(Layer layer) {
		synchronized (layers) { 
			int size = layers.length;
            // Another background or decoration layer replaces the slot's occupant without
            // disposing it.
            if (layer.getLayerType() == LayerFactory.BACKGROUND_LAYER) {
                layers[0] = layer;
            } else if (layer.getLayerType() == LayerFactory.DECORATION_LAYER) {
                layers[size - 1] = layer;
            } else {
                int index = 1;
                int z = layer.getZ_Order();
                // Middle layers go into the first empty slot or before the first layer with a
                // higher z_order; layers with an equal z_order stay in front of the new one.
                for (; index < size - 1; index++) {
                    if (layers[index] == null) {
                        layers[index] = layer;
                        return;
                    } else if (z < layers[index].getZ_Order()) {
                        // From [bg, erase(z3), icing(z5), deco], adding z4 makes a five-slot array
                        // [bg, erase, new, icing, deco].
                        Layer[] temp = new Layer[size + 1];
                        System.arraycopy(layers, 0, temp, 0, index);
                        temp[index] = layer;
                        System.arraycopy(layers, index, temp, index + 1, size - index);
                        layers = temp;
                        return;
                    }
                }

                // if no layer z_order index bigger than new layer, just attach the new layer to the end of layers
                if (index == size - 1) {
                    Layer[] temp = new Layer[size + 1];
                    System.arraycopy(layers, 0, temp, 0, index);
                    temp[index] = layer;
                    System.arraycopy(layers, index, temp, index + 1, size - index);
                    layers = temp;
                }
            }
		}
	}
	
	public void removeSprite(Sprite sprite) {
		synchronized (layers) {
			// Searches bottom-up and stops at the first layer that reports removal; icing and
			// erase layers always report it, so later layers are never reached once one of them is
			// hit.
			for(int i = 0; i < layers.length; i++) {
				Layer layer = layers[i];
				if(layer != null) {
					if(layer.deleteSprite(sprite))
						break;
				}
			}
		}
	}

	/**
	 * remove a sprite  in a  specific layer
	 */
	public void removeSprite(Sprite sprite, final int type) {
		synchronized (layers) {
			Layer layer = findLayerWithType(type);
			if (layer != null)
				layer.deleteSprite(sprite);
		}
	}

    public void clearSpecificLayer(int layerType) {
		synchronized (layers) {
            Layer layer = findLayerWithType(layerType);
            if (layer != null)
                layer.clear();
		}
	}

    public void clearLayerWithoutDisposal(int layerType) {
        synchronized (layers) {
            Layer layer = findLayerWithType(layerType);
            if (layer != null)
                layer.clearWithoutDisposal();
        }
    }

	public void clearAllExceptBackground() {
		synchronized (layers) {
			// Starts at slot 1 to skip the background, while the decoration layer in the last slot
			// is still cleared.
			for(int i = 1; i < layers.length; i++) {
				if(layers[i] != null)
					layers[i].clear();
			}
		}
	}

    /**
	 * clear all the sprites in all the layer
	 */
	public void clearAll() {
		synchronized (layers) {
			for(int i = 0; i < layers.length; i++) {
                if(layers[i] != null){
                    layers[i].clear();
                }
			}
		}
	}

	public Layer findLayerWithType(int type) {
		// Not locked, and returns the match in the lowest slot.
		for (Layer layer : layers) {
			if(layer != null) {
				if(layer.getLayerType() == type)
					return layer;
			}
		}
		
		return null;
	}

	public Layer findLayerWithTag(String tag) {
		for (Layer layer : layers) {
			if(layer != null) {
				// tag must not be null, and layers with no tag never match.
				if(tag.equals(layer.getTag()))
					return layer;
			}
		}
		
		return null;
	}

	public void draw(Canvas canvas) {
        draw(canvas, LayerFactory.ALL_LAYER);
	}

    /**
     * draw the layers whose type bits are all contained in layerType
     */
	public void draw(Canvas canvas, final int layerType) {
		synchronized (layers) {
			for(int i = 0; i < layers.length; i++) {
				if(layers[i] == null)
					continue;

				// The layer is drawn only if all of its type bits are in the mask: a mask of 5
				// (background|icing) draws icing (5 & 4 == 4) but skips erase (5 & 8 == 0).
				if((layerType&layers[i].getLayerType()) == layers[i].getLayerType())
					layers[i].draw(canvas);
			}
		}
	}
	
	public void destroy() {
		// Slots are emptied but the array keeps its length, so new layers fill the emptied slots.
		for(int i = 0; i < layers.length; i++) {
			if(layers[i] != null) {
				layers[i].destroy();
				layers[i] = null;
			}
		}
	}
	
	public void dispose() {
		for (Layer layer : layers) {
			if(layer != null)
				layer.dispose();
		}
	}
	
	public Sprite touch(Input.TouchEvent touchEvent) {
		// Top layer first; the first layer that returns a sprite takes focus. On a miss, focus is
		// dropped without calling clearFocus on the old layer.
		for(int i = layers.length - 1; i >= 0; i--) {
			Layer layer = layers[i];
			if(layer != null) {
				Sprite sprite = layer.touch(touchEvent);
 				if(sprite != null) {
 					focusLayer = layers[i];
					return sprite;
				}
			}
		}
		focusLayer = null;
		return null;
	}
	
	public void clearFocus(Input.TouchEvent touchEvent) {
		// focusLayer is kept, so drags still reach it until a touch on another layer replaces it.
		if(focusLayer != null) {
			focusLayer.clearFocus(touchEvent.x, touchEvent.y);
		}
	}
	
	public void drag(Input.TouchEvent touchEvent) {
		if(focusLayer != null)
			focusLayer.drag(touchEvent);
	}
}
