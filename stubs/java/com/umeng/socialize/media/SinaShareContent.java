// Stand-in for the umeng share SDK's Sina share content (a share service is not rebuilt).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
    public SinaShareContent() {
        super("Sina");
    }
}
