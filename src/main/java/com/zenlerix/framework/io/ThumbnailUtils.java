package com.zenlerix.framework.io;

import android.graphics.Bitmap;

/**
 * Thumbnails for favourites, made by android.media.ThumbnailUtils.
 */
public class ThumbnailUtils {

	/**
	 * @param recycle whether the source bitmap is recycled once the thumbnail is made
	 */
	public static Bitmap extractThumbnail(Bitmap source, int width, int height, boolean recycle) {
		return android.media.ThumbnailUtils.extractThumbnail(source, width, height,
				recycle ? android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT : 0);
	}
}
