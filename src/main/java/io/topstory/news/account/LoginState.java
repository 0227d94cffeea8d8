/*
 * Login stages sent to AccountManager observers as the notification argument.
 */
package io.topstory.news.account;

public enum LoginState {
    LOGIN_STARTED,
    LOGIN_SERVER_SUCCESS,
    LOGIN_SERVER_FAILED,
    LOGOUT
}
