// Stand-in for the umeng share SDK's share panel (a share service is not rebuilt): a dialog that
// lists each channel with what it was given; choosing one shares nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShareBoard {
    public static void open(Activity activity, Collection<BaseShareContent> contents) {
        List<String> items = new ArrayList<String>();
        for (BaseShareContent content : contents) {
            items.add(content.toString());
        }
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[items.size()]), null)
                .show();
    }
}
