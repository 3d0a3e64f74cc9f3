// Stand-in for the umeng share SDK's WeiXin share content (a share service is not rebuilt).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
    public WeiXinShareContent() {
        super("WeiXin");
    }
}
