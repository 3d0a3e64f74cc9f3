/*
 * Error-level logging under the fixed tag muke; when the debug flag is off, each call does
 * nothing.
 */
package com.lanrator.muke.utils;

import android.util.Log;

import com.lanrator.muke.constants.Constant;

/**
 * 日志，只在Constant.IS_DEBUG时输出
 */
public class MyLog {
    private static final String TAG = "muke";

    public static void e(String msg) {
        if (Constant.IS_DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
