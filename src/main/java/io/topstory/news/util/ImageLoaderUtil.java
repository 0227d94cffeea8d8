package io.topstory.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.a.a.b.c_2;
import com.b.a.b.a.e;
import com.b.a.b.a.h;
import com.b.a.b.d_2;
import com.b.a.b.f.a_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.b.a.b.l;
import com.caribbean.util.DisplayManager;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.resources.ResourceIds;

import java.util.Random;

public class ImageLoaderUtil {

    /**
     * Field order matters: the static block below reads maxWidth and maxHeight, so they must be
     * declared above it or they would still be 0 there.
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
        // Runs on the first use of any static member, so PackageContextWrapper.getInstance() must
        // already return a context by then.
        initImageLoader(PackageContextWrapper.getInstance());
    }

    public static g_2 getImageLoader() {
        return g_2.a();
    }

    public static void displayImage(ImageView imageView, String imageUrl, a_2 listener) {
        ImageLoaderUtil.displayImage(imageView, imageUrl, null, listener);
    }

    public static void displayImage(ImageView imageView, String imageUrl, d_2 options,
                                    a_2 listener) {
        ImageLoaderUtil.getImageLoader().a(imageUrl, imageView, options, listener);
    }

    public static void displayImage(ImageView imageView, String imageUrl, int defaultImageId,
                                    a_2 listener) {
        ImageLoaderUtil.getImageLoader()
                       .a(imageUrl, imageView, ImageLoaderUtil.createDisplayOptions(defaultImageId),
                               listener);
    }

    /**
     * Shortcut that always passes showImageForEmptyUri as true.
     */
    public static d_2 createDisplayOptions(int imageId) {
        return ImageLoaderUtil.createDisplayOptions(imageId, true);
    }

    /**
     * The same resource id is handed to the builder twice, and a third time only when
     * showImageForEmptyUri is true.
     */
    public static d_2 createDisplayOptions(int loadingImageId,
                                           boolean showImageForEmptyUri) {
        f_2 builder = new f_2().b(loadingImageId)
                                               .c(loadingImageId)
                                               .a(true)
                                               .b(true)
                                               .c(false)
                                               .a(e.IN_SAMPLE_INT)
                                               .a(Bitmap.Config.ARGB_8888);
        if (showImageForEmptyUri)
            builder.a(loadingImageId);
        return builder.a();
    }

    private static void initImageLoader(Context context) {
        j config = new l(context).a(getDefaultDisplayOptions())
                                      .b(3)
                                      .a()
                                      .a(new c_2())
                                      .d(10485760)
                                      .c(4194304)
                                      .a(3)
                                      .a(ImageLoaderUtil.maxWidth,
                                              ImageLoaderUtil.maxHeight)
                                      .a(h.LIFO)
                                      .b();

        g_2.a()
                      .a(config);
    }

    private static d_2 getDefaultDisplayOptions() {
        return ImageLoaderUtil.createDisplayOptions(ResourceIds.drawable.widget_defalt_background);
    }

    public static int getRandomIndex() {
        return randomIndex;
    }

    public static int getRandomIconId() {
        return placeholderIconIds[ImageLoaderUtil.randomIndex];
    }

    /**
     * nextInt(length) yields 0 to 5 for the six placeholders, so the index always stays in range;
     * the value is shared by every caller until the next call.
     */
    public static void randomizeIndex() {
        ImageLoaderUtil.randomIndex = new Random().nextInt(ImageLoaderUtil.placeholderIconIds.length);
    }
}
