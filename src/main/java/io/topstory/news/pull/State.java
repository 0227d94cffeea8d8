package io.topstory.news.pull;

/**
 * The pull-to-refresh header's state. MANUAL_REFRESHING is a refresh not started by a pull.
 */
enum State {
    RESET,
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING,
    MANUAL_REFRESHING
}
