/*
 * Receives a card title's translation. On success every backslash is removed and the result is
 * posted as an ApplyTranslationRunnable, which sets the title and hides progress. On failure,
 * progress is hidden and the title stays unchanged.
 */
package io.topstory.news.view;

import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.common.ResponseCallback;

class TranslateCallback extends ResponseCallback {

  final NewsCardView view;

  TranslateCallback(NewsCardView view) {
    this.view = view;
  }

  @Override
  protected void onSuccess(int statusCode, Object object, com.squareup.okhttp.Response headers) {
    String result = object.toString();
    result = result.replace("\\", "");
    Log.d("TRANS_TAG", "translate title success, result=%s", result);
    ToastHelper.post(new ApplyTranslationRunnable(this, result));
  }

  @Override
  public void onFailure(int statusCode, String failureMessage) {
    Log.d("TRANS_TAG", "translate title onFailure failureMessage=%s", failureMessage);
    view.hideProgress();
  }

}
