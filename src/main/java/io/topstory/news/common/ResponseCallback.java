/*
 * Turns OkHttp's raw callback into two app-level outcomes: onFailure with a code and message, or
 * onSuccess with the body already parsed. A transport error maps to code 0 and "request_fail".
 * Status 300 or above closes the body and fails with the HTTP message. Status 204 produces neither
 * callback. Any other status has its body parsed into a JSONObject, JSONArray or String, and any
 * exception during parsing or in onSuccess turns into onFailure with the same status.
 */
package io.topstory.news.common;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.Callback;
import com.caribbean.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * define two abstract callbacks: onFailure and onSuccess
 * 定义了两种抽象回调：失败回调 成功回调
 */
public abstract class ResponseCallback implements Callback {
    private static final String TAG = "RequestWrapper";
    private static final String STATUS_REQUEST_MSG = "request_fail";

    public abstract void onFailure(int responseCode, String responseMsg);

    /**
     * called when the okHttp request fails with an exception.
     * 请求过程出现异常时执行失败回调
     */
    @Override
    public final void onFailure(Request request, IOException e) {
        Log.d(TAG, "Request fail by okhttpclient, exception info: ", e);
        onFailure(RequestWrapper.STATUS_REQUEST_FAIL_CODE, STATUS_REQUEST_MSG);
    }

    /**
     * 获取到响应的返回内容，开始预解析判断是否正常
     */
    @Override
    public final void onResponse(Response response) {
        // execute success callback while response is success by status code([200,300))
        // otherwise, execute onFailureCallback.
        int statusCode = response.code();
        Log.d(TAG, "Get response by okhttpclient %d", statusCode);

        // Closing the unread body releases the underlying connection resources before the failure
        // is reported.
        if ((statusCode >= 300)) {
            try {
                response.body().close();
            } catch (IOException e) {
                Log.d(TAG, "Close response body fail, exception info: ", e);
            }
            onFailure(statusCode, response.message());
        } else {
            // A 204 calls neither onSuccess nor onFailure, so a caller waiting on either one hears
            // nothing.
            if (statusCode == 204) {
                // return no content
                Log.d(TAG, "Get response success but no content, won't handle it.");
            } else {
                try {
                    Object content = parseResponse(response.body());
                    onSuccess(statusCode, content, response);
                } catch (Exception e) {
                    Log.e(TAG, "Exception occurs when processing response.", e);
                    onFailure(statusCode, response.message());
                }
            }
        }
    }

    protected abstract void onSuccess(int responseCode, Object responseContent, Response response);

    /**
     * Reads the whole body once as a string. Only text that starts with "{" or "[" after trimming
     * goes through JSONTokener, and malformed JSON throws JSONException. Anything else, including
     * an empty body, comes back as the trimmed string: " [1,2] " gives a JSONArray, while "ok"
     * gives "ok". A null body gives null.
     */
    private static Object parseResponse(ResponseBody responseBody) throws IOException, JSONException {
        Object content = null;
        if (responseBody != null) {
            String strBody = responseBody.string();
            if (strBody != null) {
                strBody = strBody.trim();
                if (strBody.startsWith("{") || strBody.startsWith("[")) {
                    // Can only be JSONObject or JSONArray
                    content = new JSONTokener(strBody).nextValue();
                }
            }
            if (content == null) {
                content = strBody;
            }
        }
        return content;
    }
}
