package io.topstory.news.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.caribbean.util.ChannelUtil;
import com.caribbean.util.ConfigStore;

/**
 * The channel the app was installed through. A channel taken from the install referrer is kept in
 * the settings and wins; until one arrives, the installing store is the channel.
 */
public class ChannelIdProvider {
    private static ChannelIdProvider instance;

    private ChannelIdProvider() {
    }

    public static synchronized ChannelIdProvider getInstance() {
        if (instance == null) {
            instance = new ChannelIdProvider();
        }
        return instance;
    }

    public String getChannelId(Context context) {
        String channelId = PreferenceManager.getDefaultSharedPreferences(context).getString("channel_id", null);
        return TextUtils.isEmpty(channelId) ? ChannelUtil.getChannel(context) : channelId;
    }

    public void setChannelId(Context context, String channelId) {
        ConfigStore.getInstance().apply(
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("channel_id", channelId));
    }
}
