/*
 * Login callback for FacebookPlatform. When authorization succeeds it shares the activity and
 * content that the platform stored before starting authorization, so those fields must be set
 * first.
 */
package io.topstory.news.share;

import com.facebook.AccessToken;

import io.topstory.news.account.FacebookHelper;
import io.topstory.news.account.FacebookLoginCallback;

class FacebookLoginListener implements FacebookLoginCallback {
    final FacebookPlatform owner;

    FacebookLoginListener(FacebookPlatform owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginFailure(String error) {

    }

    @Override
    public void onLoginSuccess(AccessToken accessToken) {
        FacebookHelper.share(owner.activity, owner.shareContent);
    }
}
