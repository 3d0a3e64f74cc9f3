/*
 * Activity base that holds one share content per channel, keyed by the content's class, and hands
 * them all to the share board in openShare. Setting a channel again replaces its entry. The
 * LinkedHashMap keeps channels in the order they were first set, and the board receives them in
 * that order. Channels never set are absent from the board.
 */
package com.lanrator.muke.base;

import com.umeng.socialize.ShareBoard;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分享的基类：保存各个渠道的分享内容，openShare打开分享面板。
 */
public class BaseShareActivity extends BaseFragmentActivity {
    private final Map<Class<?>, BaseShareContent> shareContents = new LinkedHashMap<Class<?>, BaseShareContent>();

    public void setQQShareContent(QQShareContent content) {
        shareContents.put(QQShareContent.class, content);
    }

    public void setQQZoneShareContent(QZoneShareContent content) {
        shareContents.put(QZoneShareContent.class, content);
    }

    public void setWeiXinShareContent(WeiXinShareContent content) {
        shareContents.put(WeiXinShareContent.class, content);
    }

    public void setCircleShareContent(CircleShareContent content) {
        shareContents.put(CircleShareContent.class, content);
    }

    public void setSinaShareContent(SinaShareContent content) {
        shareContents.put(SinaShareContent.class, content);
    }

    public void openShare() {
        // Contents must be set before this call; only the entries present now are passed.
        ShareBoard.open(this, shareContents.values());
    }
}
