/*
 * Handles the server reply to a like-status post from DislikeNewsManager.notifyServer. It logs the
 * response on success or the response text on failure, and does nothing else.
 */
package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

final class NotifyServerCallback extends JsonObjectCallback {

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		Log.d("DislikeNewsManager", "notify server success: %s", response);
	}

	@Override
	public void onFailure(int statusCode, String responseString) {
		Log.d("DislikeNewsManager", "notify server failed: %s", responseString);
	}

}
