/*
 * Shows a message as a short-duration toast in the given context.
 */
package com.lanrator.muke.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class MessagePop {
    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
