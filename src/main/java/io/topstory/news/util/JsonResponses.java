/*
 * Builds the small JSON envelopes returned to callers: a status code, 1 for data responses, 2 for
 * errors, 4 for network errors and -1 for unknown errors, plus a data field when data is given.
 */
package io.topstory.news.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON status responses with optional data.
 */
public class JsonResponses {
    public static JSONObject errorResponse() {
        return statusResponse(2);
    }

    public static JSONObject networkErrorResponse() {
        return statusResponse(4);
    }

    public static JSONObject arrayDataResponse(JSONArray data) {
        return buildArrayResponse(data, 1);
    }

    public static JSONObject objectDataResponse(JSONObject data) {
        return buildObjectResponse(data, 1);
    }

    public static JSONObject unknownErrorResponse() {
        return statusResponse(-1);
    }

    private static JSONObject statusResponse(int status) {
        return buildObjectResponse(null, status);
    }

    /**
     * The data key is left out when data is null, so a status-only response has a single key; a
     * JSONException from put is swallowed, so a response object is returned in every case.
     */
    private static JSONObject buildArrayResponse(JSONArray data, int status) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            if (data != null)
                result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }

    private static JSONObject buildObjectResponse(JSONObject data, int status) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            if (data != null)
                result.put("data", data);
        } catch (JSONException e) {
        }
        return result;
    }
}
