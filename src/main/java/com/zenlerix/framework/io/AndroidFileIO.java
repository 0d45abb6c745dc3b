/*
 * Loads images from the app's assets into Pixmaps, scaling each decoded bitmap by fixed X and Y
 * factors and optionally caching the result by file name; it also opens raw streams on assets and
 * plain files. Batch loaders count a folder's asset entries and build numbered names such as
 * folder/item0.png and folder/item1.png, then decode each one. One lazily created instance holds
 * the asset manager, the scale factors and the cache, and disposal drops both the instance and the
 * cache. Static helpers rotate, save, decode and copy bitmaps and files outside the asset system.
 */
package com.zenlerix.framework.io;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.graphics.AndroidPixmap;
import com.zenlerix.framework.graphics.Graphics;
import com.zenlerix.framework.graphics.Pixmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件 I/O
 *
 */
public class AndroidFileIO implements FileIO {

    private static final String TAG = "AndroidFileIO";
    private static AndroidFileIO mInstance;
    private AssetManager assets; // 资源管理器
    /**
     * Keyed by asset file name, and filled only when a load passes isCache true.
     */
    private HashMap<String, Pixmap> textures; // 纹理Map
    /**
     * Shared by both spell overloads; each call clears it first and returns a new String.
     */
    private StringBuilder fileNameCache; // 文件名缓存
    private float scaleX; // 缩放比例
    private float scaleY; // 缩放比例

    /**
     * The first call fixes the asset manager and scale factors, and later arguments are ignored
     * until disposal clears the instance.
     */
    public static AndroidFileIO getInstance(AssetManager assetManager, float scalex, float scaley) {
        if (mInstance == null) mInstance = new AndroidFileIO(assetManager, scalex, scaley);
        return mInstance;
    }

    private AndroidFileIO(AssetManager assetManager, float scalex, float scaley) {
        this.assets = assetManager;
        textures = new HashMap<>();
        fileNameCache = new StringBuilder();
        scaleX = scalex;
        scaleY = scaley;
    }

    /**
     * After this, the next getInstance builds a fresh instance with its own arguments and an empty
     * cache.
     */
    public void disposal() {
        mInstance = null;
        textures.clear();
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return assets.open(fileName);
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return new FileInputStream(fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        return new FileOutputStream(fileName);
    }

    @Override
    public Pixmap newPixmap(String fileName, Graphics.PixmapFormat format, boolean isCache) {
        // 纹理检查
        Pixmap pixmap = null;
        // With isCache false the cache is neither read nor written, so every call decodes the
        // asset again.
        if (isCache) pixmap = textures.get(fileName);

        // Width and height keep the decoded, unscaled size and are passed to AndroidPixmap
        // alongside the scaled bitmap.
        int width = 0;
        int height = 0;
        if (pixmap == null) {
            InputStream inputStream = null;
            Bitmap bitmap = null; // 待加载位图(需缩放)
            Bitmap scaledBitmap = null; // 缩放后加载位图
            // A null format defaults to ARGB8888, and any format other than ARGB8888 or ARGB4444
            // decodes as RGB_565.
            if (format == null) format = Graphics.PixmapFormat.ARGB8888;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            if (format == Graphics.PixmapFormat.ARGB8888) {
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else if (format == Graphics.PixmapFormat.ARGB4444) {
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            } else {
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            try {
                // 读取资源数据(当前纹理格式:参考decodeOptions.inPreferredConfig)
                inputStream = readAsset(fileName);

                bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                // An asset that is not a decodable image also returns null, uncached.
                if (bitmap == null) return null;
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                // 进入指定图片缩放引擎
                scaledBitmap = scaleFrom(bitmap, scaleX, scaleY);
            } catch (IOException e) {
                // An asset that can't be opened returns null and leaves the cache untouched.
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                        // The unscaled bitmap is recycled only when scaleFrom made a new one; when
                        // no scaling applies, both variables refer to the same bitmap, which must
                        // survive.
                        if (bitmap != null && bitmap != scaledBitmap && !bitmap.isRecycled())
                            bitmap.recycle();
                    } catch (IOException e) {
                    }
                }
            }
            // 构造合适纹理数据(并决定是否缓存)
            pixmap = new AndroidPixmap(fileName, scaledBitmap, format, width, height, isCache);
            // A cached entry is returned for every later request with the same name, whatever
            // format is passed.
            if (isCache) textures.put(fileName, pixmap);
        }
        // 返回正确纹理
        return pixmap;
    }

    @Override
    public Pixmap newPixmap(String folder, String itemName, int position, Graphics.PixmapFormat format, String suffixName, boolean isCache) {
        // 加载带序号的图片
        return newPixmap(spell(folder, itemName, position, suffixName), format, isCache);
    }

    @Override
    public Pixmap newPixmap(String folder, String itemName, Graphics.PixmapFormat format, String suffixName, boolean isCache) {
        // 加载不带序号的图片
        return newPixmap(spell(folder, itemName, suffixName), format, isCache);
    }

    @Override
    public List<Pixmap> loadPixmapsFromFolder(String folder, String itemName, String suffixName, boolean isCache) {
        // 加载文件夹内所有 pixmap 图片
        List<Pixmap> dst = new ArrayList<>();
        // The frame count is the number of entries in the folder, so files must be numbered 0 to
        // n-1; a name that fails to load adds null to the list.
        int size = getFilesQuantity(folder);
        String fileName;
        for (int i = 0; i < size; i++) {
            fileName = spell(folder, itemName, i, suffixName);
            // Batch loaders always decode as ARGB8888.
            dst.add(newPixmap(fileName, Graphics.PixmapFormat.ARGB8888, isCache));
        }
        return dst;
    }

    @Override
    public List<SoftReference<Pixmap>> loadS_PixmapsFromFolder(String folder, String itemName, String suffixName, boolean isCache) {
        // 加载文件夹内所有 pixmap 图片，生成软引用集合
        int size = getFilesQuantity(folder);
        // Each Pixmap is wrapped in a SoftReference, so uncached ones may be cleared under memory
        // pressure and get() can return null later.
        List<SoftReference<Pixmap>> dst = new ArrayList<>(size);
        String fileName;
        for (int i = 0; i < size; i++) {
            fileName = spell(folder, itemName, i, suffixName);
            dst.add(new SoftReference<>(newPixmap(fileName, Graphics.PixmapFormat.ARGB8888, isCache)));
        }
        return dst;
    }

    @Override
    public List<Pixmap> loadPixmapsWithSubFolder(String mainFolder, String[] subFolders, String itemName, String suffixName, boolean isCache) {
        // 依次加载各子目录内的所有 pixmap 图片，文件序号在子目录之间连续递增

        List<Pixmap> dst;
        // A null array yields null, not an empty list.
        if (subFolders == null) {
            dst = null;
        } else {
            StringBuilder fileName = new StringBuilder();
            List<Pixmap> tempList;
            dst = new ArrayList<>();
            int size;
            int i;
            // j keeps counting across subfolders: with 3 files in the first and 2 in the second,
            // names use 0 to 2 and then 3 to 4.
            int j = 0;
            int s = subFolders.length;
            for (i = 0; i < s; i++) {
                fileName.delete(0, fileName.length());
                fileName.append(mainFolder).append(File.separator).append(subFolders[i]);
                tempList = new ArrayList<>();
                size = getFilesQuantity(fileName.toString());
                for (int k = 0; k < size; k++) {
                    tempList.add(newPixmap(spell(fileName.toString(), itemName, j++, suffixName),
                            Graphics.PixmapFormat.ARGB8888,
                            isCache));
                }
                dst.addAll(tempList);
            }
        }
        return dst;
    }

    /**
     * 位图旋转
     *
     * @param bitmap  待旋转位图
     * @param degrees 旋转角度
     * @return 旋转后位图
     */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        // Zero degrees or a null bitmap returns the input unchanged.
        if (degrees != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees, (float) bitmap.getWidth() / 2,
                    (float) bitmap.getHeight() / 2);
            try {
                // The source is recycled only when a new bitmap was made, so callers must use the
                // returned one; on OutOfMemoryError the original is returned unrotated.
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                if (bitmap != bmp) {
                    bitmap.recycle();
                    bitmap = bmp;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return bitmap;
    }

    /**
     * 位图缩放(按比例缩放)
     *
     * @param mBitmap 待缩放位图
     * @return 缩放后位图
     */
    private static Bitmap scaleFrom(Bitmap mBitmap, double scaleX, double scaleY) {
        // 横纵比例都接近1时不缩放
        if (scaleX > 0.99999 && scaleX < 1.00001 && scaleY > 0.99999 && scaleY < 1.00001) return mBitmap;
        Bitmap bitmap = null;
        // Sizes truncate toward zero: a 100x50 bitmap at 1.5 and 0.333 becomes 150x16.
        int dstWidth = (int) (mBitmap.getWidth() * scaleX);
        int dstHeight = (int) (mBitmap.getHeight() * scaleY);
        bitmap = Bitmap.createScaledBitmap(mBitmap, dstWidth, dstHeight, true);
        return bitmap;
    }

    /* 文件名拼接 */
    private String spell(String folder, String itemName, int position, String suffixName) {
        // 参数1：图片所在的目录
        // 参数2：图片文件名的前半部分
        // 参数3：帧序号
        // 参数4：图片文件名的后半部分
        fileNameCache.delete(0, fileNameCache.length());
        fileNameCache.append(join(folder, itemName)).append(position).append(suffixName);
        return fileNameCache.toString();
    }

    private String spell(String folder, String subFolderName, String suffixName) {
        // 参数1：图片所在的目录
        // 参数2：图片文件名的前半部分
        // 参数3：图片文件名的后半部分
        fileNameCache.delete(0, fileNameCache.length());
        fileNameCache.append(join(folder, subFolderName)).append(suffixName);
        return fileNameCache.toString();
    }

    // 获取目标路径所有文件数量
    private int getFilesQuantity(String pathName) {
        int count = 0;
        try {
            // A listing that throws is logged and counted as zero files, so the batch loaders
            // return no entries for that folder.
            count = assets.list(pathName).length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 拼接两段路径，必要时在中间插入分隔符
     */
    public static String join(String firstPart, String secondPart) {
        // needSeparator 为 true 表示连接处已有分隔符
        boolean needSeparator
                = firstPart.length() > 0
                && firstPart.charAt(firstPart.length() - 1) == File.separatorChar;
        if (!needSeparator) {
            needSeparator
                    = secondPart.length() > 0
                    && secondPart.charAt(0) == File.separatorChar;
        }
        // Examples: ("a/","b"), ("a","/b") and ("a","b") all give "a/b", while ("a/","/b") gives
        // "a//b".
        return needSeparator ? firstPart + secondPart
                : firstPart + File.separatorChar + secondPart;
    }

    /**
     * 确保文件所在的目录存在，不存在则尝试创建。
     *
     * @param fileName :要生成的文件名
     * @return :目录存在或创建成功则返回true，否则返回false。
     */
    public static boolean ensureSDCardAccess(String fileName) {
        boolean result = false;
        StringBuilder fullname = new StringBuilder(fileName);
        // fileName must contain a separator; the directory is everything before the last one.
        int index = fullname.lastIndexOf(File.separator);
        File file = new File(fullname.substring(0, index));
        if (file.exists()) {
            // 目录已存在
            result = true;
        } else {
            // 不存在则尝试创建
            boolean ok = file.mkdirs();
            if (ok) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 保存Bitmap到指定路径
     *
     * @return true表示保存成功 false表示保存失败
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        boolean result = false;
        OutputStream fout = null;
        // A null bitmap or a directory that can't be made returns false without opening a file.
        if (bitmap != null && ensureSDCardAccess(fileName)) {
            try {
                fout = new FileOutputStream(fileName);
                // Output is always JPEG at quality 75, whatever the file extension, so
                // transparency is not kept.
                boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fout);
                if (ok) {
                    fout.flush();
                    fout.close();
                    result = true;
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException", e);
            } catch (IOException e) {
                Log.e(TAG, "IOEception", e);
            } finally {
                // Closes the stream when compress or flush failed; a second close does nothing.
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据文件的绝对路径获取Bitmap对象
     */
    public static Bitmap decodeBitmap(String fileName, Bitmap.Config config) {
        Bitmap bitmap = null;
        InputStream fin = null;
        try {
            fin = new FileInputStream(fileName);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = config;
            // The result is null when the file can't be opened or doesn't decode; errors are only
            // printed.
            bitmap = BitmapFactory.decodeStream(fin, null, decodeOptions);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * 将文件复制到制定路径下
     *
     * @param srcFile     源文件
     * @param destDir     目标路径
     * @param newFileName 目标文件新的文件名
     * @return long 复制的文件大小
     */
    public static long copyFile(File srcFile, File destDir, String newFileName) {
        long copySizes = 0;
        FileChannel fcin = null;
        FileChannel fcout = null;
        // A missing destination directory is created first, even if the source later turns out to
        // be missing.
        if (destDir != null && !destDir.exists()) {
            destDir.mkdirs();
        }
        if (!srcFile.exists()) {
            if (BaseApplication.DEBUG_INFO) Log.e(TAG, "\u6e90\u6587\u4ef6\u4e0d\u5b58\u5728");
            // -1 marks a missing source or a null name, while an exception during open or transfer
            // leaves 0.
            copySizes = -1;
        } else {
            if (newFileName == null) {
                if (BaseApplication.DEBUG_INFO) Log.e(TAG, "\u6587\u4ef6\u540d\u4e3anull");
                copySizes = -1;
            } else {
                try {
                    fcin = new FileInputStream(srcFile).getChannel();
                    fcout = new FileOutputStream(new File(destDir, newFileName)).getChannel();
                    // The returned size is the source file's length as read before the transfer.
                    long size = fcin.size();
                    fcin.transferTo(0, fcin.size(), fcout);
                    copySizes = size;
                } catch (FileNotFoundException e) {
                    if (BaseApplication.DEBUG_INFO) e.printStackTrace();
                } catch (IOException e) {
                    if (BaseApplication.DEBUG_INFO) e.printStackTrace();
                } finally {
                    try {
                        if (fcin != null) fcin.close();
                        if (fcout != null) fcout.close();
                    } catch (IOException e) {
                        if (BaseApplication.DEBUG_INFO) e.printStackTrace();
                    }
                }
            }
        }
        return copySizes;
    }

    /**
     * 复制单个文件
     *
     * @param srcFileName  待复制的文件名
     * @param descFileName 目标目录
     * @return 复制的文件大小；源文件不存在或文件名为null时返回-1
     */
    public static long copyFile(String srcFileName, String descFileName, String newFileName) {
        // descFileName is treated as the destination directory, and the copy is written as
        // descFileName/newFileName.
        File srcFile = new File(srcFileName);
        File destDir = new File(descFileName);
        return copyFile(srcFile, destDir, newFileName);
    }
}
