// Stand-in for the umeng share SDK's QQ share content (a share service is not rebuilt).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
    public QQShareContent() {
        super("QQ");
    }
}
