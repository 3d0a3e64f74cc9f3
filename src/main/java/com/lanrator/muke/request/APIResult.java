/*
 * Parses an API reply of code, msg and data with Gson. isSuccess compares code with 1, and data
 * stays a raw JsonElement for model classes such as GetNum or UserAdd to map. The static helpers
 * pull data out of org.json objects instead.
 */
package com.lanrator.muke.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.lanrator.muke.utils.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network data callback
 */
public class APIResult {
    private static final int RESULT_CODE_SUCCESS = 1;

    /**
     * Gson keeps this initial value when the reply has no code field, so such a reply counts as a
     * failure.
     */
    private int code = ResultCode.CODE_NET_ERROR;
    private String msg;
    private JsonElement data;

    public static APIResult getResult(String response) {
        MyLog.e(response);
        Gson mGson = new Gson();
        APIResult result = null;
        try {
            result = mGson.fromJson(response, APIResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // An empty or non-JSON body reads as a result that keeps the default CODE_NET_ERROR.
        return result == null ? new APIResult() : result;
    }

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }

    public String getDebugMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == RESULT_CODE_SUCCESS;
    }

    public boolean DataNotEmpty() {
        return data != null;
    }

    public boolean DataEmpty() {
        return data == null;
    }

    /**
     * Returns null after printing the stack trace when data is missing or is not an object;
     * getJSONArrayData does the same for arrays.
     */
    public static JSONObject getJSONObjectData(JSONObject response) {
        JSONObject data = null;
        try {
            data = response.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static JSONArray getJSONArrayData(JSONObject response) {
        JSONArray data = null;
        try {
            data = response.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
