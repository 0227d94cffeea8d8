/*
 * Receives the server's reply to a posted dislike-reasons request and only logs whether it
 * succeeded or failed; neither handler reads the stored manager reference.
 */
package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONObject;

class DislikeNewsCallback extends JsonObjectCallback {
	final DislikeNewsManager manager;

	DislikeNewsCallback(DislikeNewsManager mgr) {
		manager = mgr;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		Log.d("DislikeNewsManager", "send dislike news reasons succeed");
	}

	@Override
	public void onFailure(int statusCode, String responseString) {
		Log.d("DislikeNewsManager", "send dislike news reasons failed");
	}
}
