/*
 * Configures and fronts the shared Universal Image Loader instance. A static initializer sets the
 * loader up once, when the class is first used. It uses three threads below normal priority,
 * last-in-first-out task order, MD5-named disk cache files and fixed cache sizes. The displayImage
 * overloads forward to the loader with no options, given options, or options built from a
 * placeholder drawable. A static index into six placeholder thumbnails is chosen by randomizeIndex
 * and read by the two getters.
 */
package io.topstory.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.caribbean.util.DisplayManager;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.resources.ResourceIds;

import java.util.Random;

public class ImageLoaderUtil {

    /**
     * Together with maxHeight, this caps the size of images decoded for the memory cache at 240 by
     * 200 dp, converted to pixels when the class loads.
     */
    private static final int maxWidth = DisplayManager.dipToPixel(240);

    private static final int maxHeight = DisplayManager.dipToPixel(200);

    public static final int[] placeholderIconIds = new int[] {
            ResourceIds.drawable.thumbnail_placeholder_1,
            ResourceIds.drawable.thumbnail_placeholder_2,
            ResourceIds.drawable.thumbnail_placeholder_3,
            ResourceIds.drawable.thumbnail_placeholder_4,
            ResourceIds.drawable.thumbnail_placeholder_5,
            ResourceIds.drawable.thumbnail_placeholder_6};

    /**
     * Starts at 0, so getRandomIconId returns the first placeholder until randomizeIndex is
     * called.
     */
    private static int randomIndex;

    static {
        // Runs once at class load. Any static call, even getRandomIndex, therefore configures the
        // loader first.
        initImageLoader(PackageContextWrapper.getInstance());
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void displayImage(ImageView imageView, String imageUrl, ImageLoadingListener listener) {
        // Null options make the loader use the defaults set in initImageLoader, which use the
        // widget background as placeholder.
        ImageLoaderUtil.displayImage(imageView, imageUrl, null, listener);
    }

    public static void displayImage(ImageView imageView, String imageUrl, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        ImageLoaderUtil.getImageLoader().displayImage(imageUrl, imageView, options, listener);
    }

    public static void displayImage(ImageView imageView, String imageUrl, int defaultImageId,
                                    ImageLoadingListener listener) {
        // Builds a fresh options object on every call, with the given drawable used for an empty
        // URI, for a failure and while loading.
        ImageLoaderUtil.getImageLoader()
                       .displayImage(imageUrl, imageView, ImageLoaderUtil.createDisplayOptions(defaultImageId),
                               listener);
    }

    public static DisplayImageOptions createDisplayOptions(int imageId) {
        return ImageLoaderUtil.createDisplayOptions(imageId, true);
    }

    /**
     * The same resource id is handed to the builder twice (empty URI, failure), and a third time,
     * as the image shown while loading, only when showImageForEmptyUri is true.
     */
    public static DisplayImageOptions createDisplayOptions(int loadingImageId,
                                           boolean showImageForEmptyUri) {
        // Images are cached in memory and on disk. They are decoded with an integer subsampling
        // factor into full 32-bit ARGB pixels, and EXIF orientation is ignored.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageForEmptyUri(loadingImageId)
                                               .showImageOnFail(loadingImageId)
                                               .cacheInMemory(true)
                                               .cacheOnDisk(true)
                                               .considerExifParams(false)
                                               .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                               .bitmapConfig(Bitmap.Config.ARGB_8888);
        // With false, nothing is shown in the view while the image loads, but the placeholder
        // still appears for an empty URI or a failure.
        if (showImageForEmptyUri)
            builder.showImageOnLoading(loadingImageId);
        return builder.build();
    }

    private static void initImageLoader(Context context) {
        // The disk cache holds 10485760 bytes (10 MB) and the memory cache 4194304 bytes (4 MB).
        // Only one decoded size per URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(getDefaultDisplayOptions())
                                      .threadPriority(3)
                                      .denyCacheImageMultipleSizesInMemory()
                                      .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                                      .diskCacheSize(10485760)
                                      .memoryCacheSize(4194304)
                                      .threadPoolSize(3)
                                      .memoryCacheExtraOptions(ImageLoaderUtil.maxWidth,
                                              ImageLoaderUtil.maxHeight)
                                      .tasksProcessingOrder(QueueProcessingType.LIFO)
                                      .build();

        // The displayImage methods depend on this init having run, which the static initializer
        // guarantees.
        ImageLoader.getInstance()
                      .init(config);
    }

    private static DisplayImageOptions getDefaultDisplayOptions() {
        return ImageLoaderUtil.createDisplayOptions(ResourceIds.drawable.widget_defalt_background);
    }

    public static int getRandomIndex() {
        return randomIndex;
    }

    public static int getRandomIconId() {
        return placeholderIconIds[ImageLoaderUtil.randomIndex];
    }

    public static void randomizeIndex() {
        // Gives an index from 0 to 5, since the array has six entries. It stays fixed until the
        // next call.
        ImageLoaderUtil.randomIndex = new Random().nextInt(ImageLoaderUtil.placeholderIconIds.length);
    }
}
