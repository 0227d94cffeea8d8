/*
 * Builds and shows the share picker, a three-column grid of share targets inside a CustomDialog.
 * The constructor first queues link shortening if the content asks for it, then inflates the grid
 * and loads the platform list; createDialog must be called afterwards to show it. Tapping a cell
 * gives that cell's platform the dialog's listener, runs its share with the dialog's content, and
 * dismisses the dialog.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.caribbean.util.IOUtilities;
import com.caribbean.util.TaskExecutor;
import com.caribbean.util.TaskPriority;
import com.caribbean.util.ToastHelper;

import io.topstory.news.common.RequestWrapper;
import io.topstory.news.dialog.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ru.drataren.now.R;

public class ShareDialog implements AdapterView.OnItemClickListener {
    private Context context;
    private View contentView;
    private ShareListener listener;
    /**
     * Package-visible so ShortenUrlTask can swap in the shortened url. This same object is passed
     * to whichever platform is tapped.
     */
    ShareContent content;
    private CustomDialog dialog;
    private GridView gridView;

    public ShareDialog(Context context, ShareContent content, ShareListener listener) {
        this.context = context;
        this.content = content;
        this.listener = listener;
        shortenIfNeeded(content);
        setupGrid();
    }

    private void shortenIfNeeded(ShareContent content) {
        // Runs on a TaskExecutor worker because shortenUrl blocks on the network. The dialog does
        // not wait for it, so a tap before it finishes shares the long url.
        if (content.isShortenUrl()) {
            TaskExecutor.execute(new ShortenUrlTask(this, content), TaskPriority.NORMAL);
        }
    }

    // Returns the shortened URL, or the given URL if the request fails.
    static String shortenUrl(String longUrl) {
        // Blocking call that posts {"longUrl": longUrl} as JSON and reads the "id" field of a
        // successful response. A non-2xx status, an I/O error, or a body without "id" all fall
        // through to returning longUrl unchanged.
        Uri uri = Uri.parse("https://www.googleapis.com/urlshortener/v1/url")
                .buildUpon()
                .build();
        MediaType contentType = MediaType.parse("application/json; chareset=utf-8");
        JSONObject json = new JSONObject();
        try {
            json.put("longUrl", longUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(contentType, json.toString());
        Request request = new Request.Builder().url(uri.toString()).post(requestBody).build();
        // The shared client is cloned so the two-second connect and read timeouts apply only to
        // this call and leave RequestWrapper's client unchanged.
        OkHttpClient client = RequestWrapper.getHttpClient().clone();
        client.setConnectTimeout(2L, TimeUnit.SECONDS);
        client.setReadTimeout(2L, TimeUnit.SECONDS);
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseJson = response.body().string();
                JSONObject object = new JSONObject(responseJson);
                return object.getString("id");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the body whether or not parsing succeeded, including after
            // the early return with the id.
            if (response != null) {
                IOUtilities.closeStream(response.body());
            }
        }
        return longUrl;
    }

    private void setupGrid() {
        Context context = this.context;
        contentView = View.inflate(context, R.layout.share_menu_2, null);
        List<SharePlatform> platforms = loadPlatforms(context);
        // Text color and background are always the night-variant resources. PlatformItemView
        // resolves them through NightModeUtils.
        int textColorRes = R.color.dialog_list_text_night;
        int backgroundRes = R.drawable.sharing_panel_bg_night;
        PlatformAdapter adapter = new PlatformAdapter(context, platforms, textColorRes, backgroundRes);
        gridView = (GridView) contentView.findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        int columns = 3;
        gridView.setNumColumns(columns);
    }

    /**
     * Builds the target list in two stages. First, every activity that accepts ACTION_SEND
     * text/plain becomes an IntentShareTarget, except packages that get a dedicated target below,
     * and that list is sorted most-used first. Then the dedicated targets are inserted at index 0
     * in reverse order. The final head is Facebook (when allowed), then Twitter, then VK (when
     * enabled), followed by the sorted apps.
     */
    private List<SharePlatform> loadPlatforms(Context context) {
        List<SharePlatform> platforms = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        Resources resources = context.getResources();
        boolean enableVk = resources.getBoolean(R.bool.enable_vk);
        // Facebook gets its dedicated platform except under a Turkish-language locale. There, its
        // installed app stays in the list as an ordinary intent target instead.
        boolean allowFacebook = !Locale.getDefault().getLanguage().equalsIgnoreCase("tr");
        for (ResolveInfo info : activities) {
            ActivityInfo activityInfo = info.activityInfo;
            String name = activityInfo.applicationInfo.packageName;
            String displayName = info.loadLabel(pm).toString();
            String activity = activityInfo.name;
            Drawable icon = activityInfo.loadIcon(pm);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (allowFacebook && TextUtils.equals(name, "com.facebook.katana")) {
                continue;
            }
            if (TextUtils.equals(name, "com.twitter.android")) {
                continue;
            }
            if (enableVk && TextUtils.equals(name, "com.vkontakte.android")) {
                continue;
            }
            IntentShareTarget platform = new IntentShareTarget(context, name, displayName,
                    activity, icon);
            platforms.add(platform);
        }
        // Only the intent targets are sorted. The dedicated targets added afterwards stay at the
        // top whatever their usage.
        Collections.sort(platforms, SharePlatform.usageComparator(true));

        //vk
        Drawable icon;
        if (enableVk) {
            resources = context.getResources();
            icon = resources.getDrawable(R.drawable.app_vk);
            platforms.add(0, new VkShareTarget(context, "com.vkontakte.android", "VK", icon));
        }

        //twitter
        resources = context.getResources();
        icon = resources.getDrawable(R.drawable.app_twitter);
        platforms.add(0, new TwitterShareTarget(context, "com.twitter.android",
                "Twitter", icon));

        //facebook
        if (allowFacebook) {
            resources = context.getResources();
            icon = resources.getDrawable(R.drawable.app_facebook);
            platforms.add(0, new FacebookPlatform(context, "com.facebook.katana",
                    "Facebook", icon));
        }
        return platforms;
    }

    public CustomDialog createDialog() {
        // Shows the dialog with the divider and every button hidden, so the grid is the only
        // control. The content's kind becomes the dialog tag.
        dialog = new CustomDialog(context);
        dialog.setTag(content.getKind());
        dialog.setTitle(content.getTitle());
        dialog.setContentView(contentView);
        dialog.setMiddleDividerVisibility(View.GONE);
        dialog.setButtonBarVisibility(View.GONE);
        dialog.setPositiveButtonVisibility(View.GONE);
        dialog.setNegativeButtonVisibility(View.GONE);
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            ToastHelper.showDialog(dialog);
        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter built in setupGrid. The listener is set just before share
        // because share calls it right after performShare. A null listener, as passed by
        // shareContent and shareApp, means no callback. The dialog is dismissed only after share
        // returns.
        PlatformItemView itemView = (PlatformItemView) view;
        SharePlatform platform = itemView.getPlatform();
        platform.setListener(listener);
        platform.share(context, content);
        ToastHelper.dismissDialog((DialogInterface) dialog);
    }
}
