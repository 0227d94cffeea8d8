/*
 * Bridges a news web page, identified by the interface name "newhome", to native features. Each
 * @JavascriptInterface method delegates to a public implementation method. Several of those are
 * annotated with JavaScriptRequestAPI, which declares the request name, parameters with defaults,
 * and a thread setting. Data comes from ContentManager (news lists and items), the image loader's
 * memory and disk caches (base64 images), and JsonDiskCache (detail info). Load results are passed
 * to a caller-supplied Handler as messages, and shares go through ShareHelper. Several entries
 * only log, do nothing, or return a fixed value.
 */
package io.topstory.news.javascript;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.caribbean.javascript.JavaScriptRequestAPI;
import com.caribbean.javascript.JavaScriptRequestParameter;
import com.caribbean.javascript.JsApiHandler;
import com.caribbean.util.Base64Util;
import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.JsonDiskCache;
import io.topstory.news.MainActivity;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.SharePlatform;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.JsonResponses;
import io.topstory.news.util.LegacyTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class NewHomeJsApiHandler extends JsApiHandler {
    private Context context;

    public NewHomeJsApiHandler(Context context) {
        this.context = context;
    }

    public Context getContext () {
        return context;
    }

    @Override
    public String getInterfaceName() {
        return "newhome";
    }

    @JavascriptInterface
    public boolean gotoNativeNews() {
        return gotoNativeNewsImpl();
    }

    @JavaScriptRequestAPI(name = "gotoNativeNews", params = {})
    public boolean gotoNativeNewsImpl () {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @JavascriptInterface
    public JSONObject getMoreNews(int tabId, long startNid, int count) {
        return getMoreNewsImpl(tabId, startNid, count);
    }

    /**
     * The request parameters tabId, newsId and count map in order onto the three arguments, with
     * declared defaults of -1, -1 and 5. The page of data comes straight from
     * ContentManager.getPageData.
     */
    @JavaScriptRequestAPI(
            name = "getMoreNews",
            params = {@JavaScriptRequestParameter(name = "tabId", type = 2, defaultValue = "-1"),
                    @JavaScriptRequestParameter(name = "newsId", type = 11, defaultValue = "-1"),
                    @JavaScriptRequestParameter(name = "count", type = 2, defaultValue = "5")},
            workThread = 3)
    public JSONObject getMoreNewsImpl (int tabId, long startNid, int count) {
        return ContentManager.getInstance().getPageData(tabId, startNid, count);
    }

    @JavascriptInterface
    public JSONObject getNewsFromNativeList(long wid) {
        return getNewsFromNativeListImpl(wid);
    }

    @JavaScriptRequestAPI(
            name = "getNewsFromNativeList",
            params = @JavaScriptRequestParameter(name = "newsId", type = 11, defaultValue = "-1"),
            workThread = 3)
    public JSONObject getNewsFromNativeListImpl(long wid) {
        return ContentManager.getInstance().getNewsJson(wid);
    }

    @JavascriptInterface
    public String getImageBase64(String url) {
        return getImageBase64Impl(url);
    }

    @JavaScriptRequestAPI(
            name = "getImageBase64",
            params = @JavaScriptRequestParameter(name = "url", type = 0, defaultValue = ""),
            workThread = 3)
    public String getImageBase64Impl(String url) {
        // An empty string is returned both when no loader exists and on every miss or error, so
        // callers cannot tell these cases apart.
        ImageLoader loader = ImageLoaderUtil.getImageLoader();
        if (loader == null) {
            return "";
        }
        byte[] bytes = null;
        try {
            // The memory cache is tried first. A hit is re-encoded as PNG, which is lossless, so
            // the quality value 100 has no effect and the bytes can differ from the file that was
            // downloaded.
            Bitmap bmp = loader.getMemoryCache().get(url);
            if (bmp != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bytes = bos.toByteArray();
            }
            // The disk cache is read only after a memory miss. Its file bytes are returned as
            // stored, with no re-encoding.
            if (bytes == null) {
                File file = loader.getDiskCache().get(url);
                if (file != null && file.exists()) {
                    bytes = IOUtilities.toByteArray(new FileInputStream(file));
                }
            }
            if (bytes != null) {
                return Base64Util.encodeToString(bytes, 0);
            }
        } catch (Exception e) {
            Log.w(e);
        }
        return "";
    }

    @JavascriptInterface
    public boolean isInsideDrataren() {
        return checkInsideDrataren();
    }

    /**
     * Always returns true after logging, so the page always sees itself as inside the app.
     */
    public boolean checkInsideDrataren() {
        Log.d("NewHomeJsApiHandler", "isInsideDrataren called!");
        return true;
    }

    @JavascriptInterface
    public void sendOriginalUrl(Handler handler, String nativeNewsUrl) {
        sendOriginalUrlImpl(handler, nativeNewsUrl);
    }

    @JavaScriptRequestAPI(
            name = "sendOriginalUrl",
            params = @JavaScriptRequestParameter(name = "url", type = 0, defaultValue = ""),
            uiThread = 1)
    public void sendOriginalUrlImpl(Handler handler, final String nativeNewsUrl) {
        Log.d("NewHomeJsApiHandler", "sendOriginalUrlImpl: url = %s", nativeNewsUrl);
        if (handler != null) {
            Message message = handler.obtainMessage(0);
            message.obj = nativeNewsUrl;
            message.sendToTarget();
        }
    }

    @JavascriptInterface
    public void onLoadingFinished(Handler handler, int result) {
        onLoadingFinishedImpl(handler, result);
    }

    @JavaScriptRequestAPI(
            name = "onLoadingFinished",
            params = @JavaScriptRequestParameter(name = "resultCode", type = 2, defaultValue = "-1"),
            uiThread = 1)
    public void onLoadingFinishedImpl(Handler handler, final int result) {
        Log.d("NewHomeJsApiHandler", "onLoadingFinishedImpl: resultCode = %d", result);
        if (handler != null) {
            Message message = handler.obtainMessage(1);
            message.arg1 = result;
            message.sendToTarget();
        }
    }

    @JavascriptInterface
    public void openGalleryActivity(int galleryIndex) {
        openGallery(galleryIndex);
    }

    /**
     * Only logs; no gallery is opened.
     */
    public void openGallery(int galleryIndex) {
        Log.d("NewHomeJsApiHandler", "openGalleryActivityImpl");
    }

    @JavascriptInterface
    public void trackFolderShowTimeInNewsDetail() {
        trackFolderShowTime();
    }

    public void trackFolderShowTime() {
        Log.d("NewHomeJsApiHandler", "trackFolderShowTimeInNewsDetailImpl");
    }

    @JavascriptInterface
    public void trackFoldClick() {
        trackFoldClickImpl();
    }

    public void trackFoldClickImpl() {
        Log.d("NewHomeJsApiHandler", "trackFoldClickImpl");
    }

    @JavascriptInterface
    public boolean getUnFoldStatus() {
        return queryUnFoldStatus();
    }

    /**
     * Always reports false (folded) after logging.
     */
    public boolean queryUnFoldStatus() {
        Log.d("NewHomeJsApiHandler", "getUnFoldStatusImpl");
        return false;
    }

    @JavascriptInterface
    public JSONObject getNewsDetailInfo(long wid) {
        return getNewsDetailInfoImpl(wid);
    }

    @JavaScriptRequestAPI(name = "getNewsDetailInfo", params = @JavaScriptRequestParameter(name = "wid", type = 11, defaultValue = "-1"))
    public static JSONObject getNewsDetailInfoImpl(final long wid) {
        Log.d("NewHomeJsApiHandler", "getNewsDetailInfoImpl wid = %d", wid);
        JSONObject json = JsonDiskCache.getCache(wid);
        if (json != null) {
            return JsonResponses.objectDataResponse(json);
        } else {
            return JsonResponses.networkErrorResponse();
        }
    }

    @JavascriptInterface
    public String getLikeInfo() {
        return buildLikeInfo();
    }

    /**
     * Always returns the empty object "{}".
     */
    public String buildLikeInfo() {
        return new JSONObject().toString();
    }

    @JavascriptInterface
    public void setLikeStatus(int status) {
        applyLikeStatus(status);
    }

    public void applyLikeStatus(int status) {
        Log.d("NewHomeJsApiHandler", "set like status %d", status);
    }

    @JavascriptInterface
    public void clickLikeAgain() {
        onLikeAgain();
    }

    public void onLikeAgain() {
    }

    @JavascriptInterface
    public void shareToPlatform(final String platformName, final String shareImgUrl, final String title, final String shareText, final String shareUrl) {
        shareToTarget(platformName, shareImgUrl, title, shareText, shareUrl);
    }

    /**
     * The platform name "more" opens the general share flow; any other name is resolved to one
     * SharePlatform. Note the argument order handed to ShareHelper: title, url, image url, text.
     * When the name resolves to nothing, only a short toast from a resource id is shown and
     * nothing is tracked. A successful lookup tracks the share under "bottom_choose" with the
     * platform's display name, right after share returns.
     */
    public void shareToTarget(String platformName, String shareImgUrl, String title, String shareText, String shareUrl) {
        if ("more".equals(platformName)) {
            ShareHelper.shareContent(context, title, shareUrl, shareImgUrl, shareText);
        } else {
            SharePlatform platform = ShareHelper.createPlatform(context, platformName);
            if (platform != null) {
                platform.share(getContext(), ShareHelper.buildContent(context, title, shareUrl, shareImgUrl, shareText));
                LegacyTracker.trackShare("bottom_choose", platform.getDisplayName());
            } else {
                ToastHelper.show(Toast.makeText(context, 2131165375, Toast.LENGTH_SHORT));
            }
        }
    }

    /**
     * This single-argument overload does nothing; only the five-argument overload performs a
     * share.
     */
    @JavascriptInterface
    public void shareToPlatform(String platformName) {
        onSharePlatform(platformName);
    }

    public void onSharePlatform(String platformName) {
    }

    @JavascriptInterface
    public void onDetailImageButtonShown() {
        onDetailImageShown();
    }

    public void onDetailImageShown() {
    }
}
