/*
 * Receives the Twitter authorization result for a TwitterShareTarget. On success it opens the
 * Twitter activity with the context and content that the owner's performShare stored, read at
 * callback time. Failures are ignored, and the access token itself is not used.
 */
package io.topstory.news.share;

import io.topstory.news.account.AuthCallback;
import io.topstory.news.account.TwitterHelper;

import twitter4j.auth.AccessToken;

class TwitterAuthListener implements AuthCallback {
    final TwitterShareTarget owner;

    TwitterAuthListener(TwitterShareTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AccessToken accessToken) {
        TwitterHelper.startTwitterActivity(owner.context, 4, null, owner.content);
    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
