/*
 * Answers permission checks for the app: one for audio recording by package name, one for any
 * permission by the calling process.
 */
package com.lanrator.muke.repo.file;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

/**
 * 权限管理
 */

public class PermissionUtil {
    // 是否拥有录音权限
    public static boolean isRecordGranted(Context context) {
        PackageManager pm = context.getPackageManager();
        int permission = pm.checkPermission("android.permission.RECORD_AUDIO", context.getPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean isGranted(Context context, String permission) {
        // During an incoming IPC call these ids belong to the remote caller; outside one they are
        // this process's own ids.
        int uid = Binder.getCallingUid();
        int pid = Binder.getCallingPid();
        return context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }
}
