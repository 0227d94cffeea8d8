/*
 * Turns a Play Store install-referrer broadcast into a channel id and stores it through
 * ChannelIdProvider. The raw referrer is saved and parsed by the ReferrerParser singleton. The
 * first non-empty value of channel_id, pid and utm_campaign is chosen, in that order. Any
 * exception is logged and swallowed so that a malformed broadcast cannot crash the receiver.
 */
package io.topstory.news.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.caribbean.util.Log;

import io.topstory.news.util.ChannelIdProvider;

import java.util.Locale;

/**
 * Analytics receiver.
 */
public class AnalyticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getStringExtra("referrer");
            String action = intent.getAction();
            Log.v("AnalyticsReceiver","action: %s, refferer: %s",action,referrer);

            // Other actions and empty referrers are ignored, and the stored referrer stays
            // unchanged.
            if ("com.android.vending.INSTALL_REFERRER".equals(action) && !TextUtils.isEmpty(referrer)) {
                ReferrerParser parser = ReferrerParser.getInstance();
                parser.saveReferrer(referrer);
                String channelId = parser.getChannelId();
                String cmSubId = parser.getQueryParameter("cm_subid");
                String pid = parser.getQueryParameter("pid");
                String utmCampaign = parser.getUtmCampaign();
                if (!TextUtils.isEmpty(channelId)) {
                    channelId = channelId.toLowerCase(Locale.US);
                    if (!TextUtils.isEmpty(cmSubId)) {
                        // Example: channel_id=ABC with cm_subid=7 gives "afabc_7". Without
                        // cm_subid the result is just "abc".
                        channelId = String.format("af%s_%s", channelId, cmSubId);
                    }
                    reportChannel(context, channelId);
                } else if (!TextUtils.isEmpty(pid)) {
                    reportChannel(context, pid);
                } else if (!TextUtils.isEmpty(utmCampaign)) {
                    reportChannel(context, utmCampaign);
                }
            }
        } catch (Exception e) {
            Log.e("AnalyticsReceiver",e);
        }
    }

    private void reportChannel(Context context, String channel) {
        ChannelIdProvider.getInstance().setChannelId(context, channel);
    }

}
