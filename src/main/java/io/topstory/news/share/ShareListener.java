/*
 * Receives a platform's display name after SharePlatform.share has run that platform's share step.
 */
package io.topstory.news.share;

public interface ShareListener {
    void onShared(String appName);
}
