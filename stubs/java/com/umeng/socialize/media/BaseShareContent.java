// Stand-in for the umeng share SDK's share content (a share service is not rebuilt): what one
// channel is given to share, listed by ShareBoard.
package com.umeng.socialize.media;

public class BaseShareContent {
    private final String channel;
    private String shareContent;
    private String targetUrl;
    private String title;
    private UMImage shareImage;

    protected BaseShareContent(String channel) {
        this.channel = channel;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public String toString() {
        return channel + ": " + title + "\n" + shareContent + "\n" + targetUrl + "\n" + shareImage;
    }
}
