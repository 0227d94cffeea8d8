/*
 * Holds the ScreenshotCache instance that getInstance returns, created when this class is loaded.
 */
package io.topstory.news.detail.launch;

class ScreenshotCacheHolder {

    public static ScreenshotCache instance = new ScreenshotCache();

}
