/*
 * Base callback for APIHttpClient. Its Handler binds to the Looper of the thread that creates it,
 * so every callback runs on that thread, and the object must be created on a thread that has a
 * Looper.
 */
package com.lanrator.muke.request;

import android.content.Context;
import android.os.Handler;

import com.lanrator.muke.utils.MyLog;

/**
 * Network callback
 */
public abstract class APIJsonHttpResponseHandler {
    private Context context;
    public Handler handler = new Handler();

    public APIJsonHttpResponseHandler(Context context) {
        this.context = context;
    }

    public void onSYouSuccess(APIResult apiResult) {
    }

    public void onOuterSuccess(String response) {
        MyLog.e("success");
    }

    public void onFailure(int respones) {
        MyLog.e("onFailure:" + respones);
    }

}
