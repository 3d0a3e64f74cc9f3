/*
 * Dialog whose only addition is a constructor passing the given theme resource through to Dialog.
 */
package com.lanrator.muke.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用自定义样式的加载对话框
 */
public class CustomAlertDialog extends Dialog {
    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }
}
