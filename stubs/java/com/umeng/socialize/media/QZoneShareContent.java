// Stand-in for the umeng share SDK's QZone share content (a share service is not rebuilt).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
    public QZoneShareContent() {
        super("QZone");
    }
}
