// Stand-in for the umeng share SDK's WeiXinCircle share content (a share service is not rebuilt).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
    public CircleShareContent() {
        super("WeiXinCircle");
    }
}
