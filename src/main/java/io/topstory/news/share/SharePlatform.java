/*
 * Base class for share targets. Subclasses supply performShare, and the final share method wraps
 * it with usage bookkeeping and the listener callback. On construction, each instance reads its
 * usage count and last-use time from the "share" preferences, and these values drive
 * UsageComparator's ordering. Equality and hash code depend on uniqueName alone, so two targets
 * with the same name are equal.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.caribbean.util.ConfigStore;
import com.caribbean.util.StringUtil;

import java.util.Comparator;

public abstract class SharePlatform {
    private String uniqueName;
    private String displayName;
    private Drawable icon;
    private SharedPreferences prefs;
    private int usageCount;
    private long lastUsageTime;
    private ShareListener listener;

    protected SharePlatform(Context context, String uniqueName, String displayName,
                            Drawable icon) {
        this.uniqueName = uniqueName;
        this.displayName = displayName;
        this.icon = icon;
        // Keys are the prefix joined directly to uniqueName, for example
        // "usage_countcom.whatsapp". A missing key reads as 0.
        prefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        usageCount = prefs.getInt("usage_count".concat(uniqueName), 0);
        lastUsageTime = prefs.getLong("last_usage_time".concat(uniqueName), 0);
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void incrementUsageCount() {
        // The in-memory count is raised first, so the value that gets written already includes
        // this use.
        usageCount++;
        ConfigStore.getInstance().apply(prefs.edit().putInt("usage_count".concat(uniqueName), usageCount));
    }

    public long getLastUsageTime() {
        return lastUsageTime;
    }

    /**
     * Only the stored value changes. The lastUsageTime field keeps the value loaded at
     * construction, so the new time affects ordering only for instances created later.
     */
    public void updateLastUsageTime() {
        ConfigStore.getInstance().apply(prefs.edit().putLong("last_usage_time".concat(uniqueName),
                System.currentTimeMillis()));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uniqueName == null) ? 0 : uniqueName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SharePlatform)) {
            return false;
        }
        SharePlatform another = (SharePlatform) o;
        return StringUtil.isEqual(uniqueName, another.getUniqueName());
    }

    /**
     * Bookkeeping runs before performShare, so a share that throws still counts as a use. The
     * listener is then skipped, because the exception propagates out of this method.
     */
    public final void share(Context context, ShareContent content) {
        incrementUsageCount();
        updateLastUsageTime();
        performShare(context, content);
        if (listener != null) {
            listener.onShared(displayName);
        }
    }

    protected abstract void performShare(Context context, ShareContent content);

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public static Comparator<SharePlatform> usageComparator(boolean compareUsageCount) {
        return new UsageComparator();
    }

    @Override
    public String toString() {
        return "SharePlatform [UniqueName=" + uniqueName
                + ", UsageCount=" + usageCount + "]";
    }
}
