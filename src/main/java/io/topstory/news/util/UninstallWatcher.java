package io.topstory.news.util;

/**
 * Watches for the app being uninstalled. Android gives an app no notice of its own removal: its
 * process is killed along with its files, so there is nothing a Java watcher could act on, and
 * starting the watch does nothing.
 */
public class UninstallWatcher {
    private static final UninstallWatcher instance = new UninstallWatcher();

    private UninstallWatcher() {
    }

    public static UninstallWatcher getInstance() {
        return instance;
    }

    public void startWatching() {
    }
}
