/*
 * Declares how the framework reads bundled assets and files, opens files for writing, and builds
 * Pixmaps from a file, a path plus postfix, or a resource id. It also loads folders of images as
 * lists of Pixmaps.
 */
package com.zenlerix.framework.io;

import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Pixmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.List;

public interface FileIO {
	public InputStream readAsset(String fileName) throws IOException;

	public InputStream readFile(String fileName) throws IOException;

	public OutputStream writeFile(String fileName) throws IOException;
	
	/**
	 * isAutoAdjust and format are passed through to the implementation, which decides how the
	 * image is decoded and scaled.
	 */
	public Pixmap newPixmap(String fileName, Graphics.PixmapFormat format, boolean isAutoAdjust);
	
	public Pixmap newPixmap(String relativePath, String fileName, Graphics.PixmapFormat format, String postfix, boolean isAutoAdjust);
	  
	public Pixmap newPixmap(String relativePath, String fileName, int resId, Graphics.PixmapFormat format, String postfix, boolean isAutoAdjust);
	
	public List<Pixmap> loadPixmapsFromFolder(String rootFolderPath,
			String folderName, String fileName, boolean state);

	/**
	 * Same inputs as loadPixmapsFromFolder, but each Pixmap is held by a SoftReference, so the
	 * garbage collector may reclaim it under memory pressure; callers must check each get() for
	 * null.
	 */
	public List<SoftReference<Pixmap>> loadS_PixmapsFromFolder(
			String rootFolderPath, String folderName, String fileName, boolean state);

	public List<Pixmap> loadPixmapsWithSubFolder(String rootFolderPath,
			String[] folderNames, String fileName, String postfix, boolean state);
}
