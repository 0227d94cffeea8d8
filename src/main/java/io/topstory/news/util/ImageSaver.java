/*
 * Saves a bitmap as a JPEG in a folder on external storage, away from the calling thread.
 * saveImage stores the bitmap and an MD5-derived file name in fields, then starts a new thread
 * running SaveImageTask. That task writes the file, sets resultMessage and posts to
 * SaveResultHandler, which shows a toast. These fields are the only link between the three
 * classes, and each save overwrites them.
 */
package io.topstory.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.resources.ResourceIds;

public class ImageSaver {
    private static ImageSaver instance;

    private Runnable saveTask = new SaveImageTask(this);
    /**
     * The handler is created with the saver, so it is tied to the looper of the thread that built
     * the saver. The toast shows on that thread.
     */
    Handler resultHandler = new SaveResultHandler(this);

    Context context;

    Bitmap pendingBitmap;
    String resultMessage;
    String fileName;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public synchronized static ImageSaver getInstance() {
        if (null == instance) {
            Context context = PackageContextWrapper.getInstance();
            instance = new ImageSaver(context);
        }
        return instance;
    }

    final String getSaveDirectory() {
        // The path ends with a separator, so a file name can be appended directly.
        return String.valueOf(Environment.getExternalStorageDirectory()) + File.separator +
                PackageContextWrapper.getInstance().getString(ResourceIds.string.save_media_path) +
                File.separator;
    }

    final boolean saveBitmap(Bitmap bmp, String filename) throws IOException {
        String path = getSaveDirectory();
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        boolean imageSaved = false;
        File f = new File(path + filename);
        // If a file with this name already exists, it is left untouched and false is returned.
        // SaveImageTask reports that case as an image that already exists.
        if (!f.exists()) {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                imageSaved = true;
            } finally {
                bos.close();
                if (!imageSaved) {
                    f.delete();
                }
            }
        }
        return imageSaved;
    }

    public void saveImage(Bitmap image, String url) {
        if (null != image) {
            pendingBitmap = image;
            // The name is computed before the thread starts. SaveImageTask reads it from the field
            // both to write the file and to build the media-scanner path.
            fileName = buildFileName(url);
            new Thread(saveTask).start();
        }
    }

    private String buildFileName(String url) {
        Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();
        // The same URL always gives the same name, which is how a repeated save of one image is
        // detected.
        return nameGenerator.generate(url) + ".jpg";
    }
}
