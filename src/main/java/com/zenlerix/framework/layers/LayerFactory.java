package com.zenlerix.framework.layers;

import com.zenlerix.framework.graphics.Graphics;

/**
 * Maps a layer type to the class that handles it. Each type is a single bit, so types can be
 * combined into masks for LayerManager.draw, and ALL_LAYER has every bit set.
 */
public class LayerFactory {
	
	public static final int ALL_LAYER = ~0x0;
	public static final int BACKGROUND_LAYER = 1;
	public static final int DECORATION_LAYER = 2;
	public static final int ICING_LAYER = 4;
	public static final int ERASE_LAYER = 8;
	public static final int NORMAL_LAYER = 16;
	
	public static Layer createLayer(int type, int z_order, Graphics graphics) {
		Layer layer = null;
		switch(type){
            case DECORATION_LAYER:
                layer = new Layer(type, z_order, graphics);
                break;
			case ICING_LAYER:
				layer = new IcingLayer(type, z_order, graphics);
				break;
            case ERASE_LAYER:
                layer = new EraseLayer(type, z_order, graphics);
                break;
            // Background, normal and any unknown type all get a plain Layer.
            default: layer = new Layer(type, z_order, graphics);
		}

		return layer;
	}
}
