/*
 * Loads the page at the link from the "tag" argument into a WebView, showing a loading dialog that
 * is dismissed when a page finishes. A custom WebChromeClient handles fullscreen video: it moves
 * the video view into a separate FrameLayout, hides the WebView and forces landscape, and undoes
 * each step when fullscreen ends. Back presses walk the WebView's history. Pause and resume are
 * forwarded to the WebView, with a flag pairing them.
 */
package com.lanrator.muke.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrator.muke.R;
import com.lanrator.muke.base.BackHandledFragment;
import com.lanrator.muke.modle.Tag;
import com.lanrator.muke.utils.CustomAlertDialog;
import com.lanrator.muke.utils.DimensionUtil;
import com.lanrator.muke.utils.MyLog;

public class WebViewFragment extends BackHandledFragment {

    private Tag tag;
    private View rootView;
    private WebView videowebview;
    private View xCustomView;
    private FrameLayout videoview;
    private CustomAlertDialog mDialog;
    private xWebChromeClient xwebchromeclient;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private String URL;
    /**
     * Ensures the WebView's onResume is invoked only after a matching onPause has run.
     */
    private boolean isOnPause = false;
    private LinearLayout linearlayout_webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Caching the view means the page is loaded only once per fragment instance; the detach
        // step below lets the same view be re-added.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, null);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        mDialog = new CustomAlertDialog(getActivity(), R.style.theme_dialog);// 创建Dialog并设置样式主题
        mDialog.setContentView(R.layout.dialog_custom);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        mDialog.show();
        linearlayout_webview = (LinearLayout) rootView.findViewById(R.id.linearlayout_webview);
        videoview = (FrameLayout) rootView.findViewById(R.id.fragment_video);
        videowebview = (WebView) rootView.findViewById(R.id.webview);

        // 禁止放大缩小
        WebSettings ws = videowebview.getSettings();
        ws.setBuiltInZoomControls(false);
        // Together with overview mode, the wide viewport lays the page out at its own width and
        // then scales it to fit the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportZoom(false);
        ws.setDomStorageEnabled(true);

        videowebview.setHorizontalScrollBarEnabled(false);
        videowebview.setVerticalScrollBarEnabled(true);
        // Returning true consumes long presses, so the WebView's default long-press behaviour does
        // not start.
        videowebview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);
        videowebview.setWebViewClient(new xWebViewClient());
        // The link is kept in URL because onPageStarted compares each started page against it.
        tag = getArguments().getParcelable("tag");
        URL = tag.getLink();
        MyLog.e("fragment" + URL);
        videowebview.loadUrl(URL);
    }

    public void onPause() {
        super.onPause();
        try {
            if (videowebview != null) {
                // The WebView's own onPause is looked up and invoked by reflection; any exception
                // is caught and printed, and the flag is then not set.
                videowebview.getClass().getMethod("onPause")
                        .invoke(videowebview, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            if (isOnPause) {
                if (videowebview != null) {
                    videowebview.getClass().getMethod("onResume")
                            .invoke(videowebview, (Object[]) null);
                }
                isOnPause = false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while a fullscreen video view is attached; hideCustomView routes through the
     * chrome client so the same teardown is used.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    @Override
    public boolean onBackPressed() {
        boolean isBack = false;
        // Returns true only when a history step was taken, so false leaves the back press to the
        // host.
        if (videowebview.canGoBack()) {
            videowebview.goBack();
            isBack = true;
        }
        return isBack;
    }

    public class xWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLog.e("shouldOverrideUrlLoading :" + url);
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only a page whose URL exactly equals the starting link gets 44dp of bottom padding;
            // any other URL, including a redirect target, gets none.
            if (url.equals(URL)) {
                linearlayout_webview.setPadding(0, 0, 0, DimensionUtil.dip2px(getActivity(), 44));
            } else {
                linearlayout_webview.setPadding(0, 0, 0, 0);
            }
            MyLog.e("onPageStarted :" + url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.e("onPageFinished :" + url);
            // Runs for every finished page, so the dialog shown in initView is dismissed at the
            // first one.
            mDialog.dismiss();
        }

    }

    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            MyLog.e("onShowCustomView");
            // These two steps run before the duplicate check, so they take effect even when the
            // new view is refused.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videowebview.setVisibility(View.GONE);
            // 如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The video view moves into the frame, and the callback is kept so onHideCustomView
            // can tell the WebView when fullscreen ends.
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
            MyLog.e("onHideCustomView");
            if (xCustomView == null)// 不是全屏播放状态
                return;
            // Reverses onShowCustomView: portrait, remove the view, clear xCustomView so
            // inCustomView turns false, notify the WebView, then show it again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            videowebview.setVisibility(View.VISIBLE);
        }

        // 视频默认封面
        public Bitmap getDefaultVideoPoster() {
            MyLog.e("getDefaultVideoPoster");
            // The poster bitmap is decoded once and then reused from the field.
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_large);
            }
            return xdefaltvideo;
        }

        // 视频加载时进程loading
        public View getVideoLoadingProgressView() {
            MyLog.e("getVideoLoadingProgressView");
            if (xprogressvideo == null) {

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // The loading view reuses the dialog layout, inflated once and then cached.
                xprogressvideo = inflater.inflate(R.layout.dialog_custom, null);
            }
            return xprogressvideo;
        }

        // 网页标题
        public void onReceivedTitle(WebView view, String title) {
            MyLog.e("onReceivedTitle");
            // Each page title is copied onto the host activity's title.
            getActivity().setTitle(title);
            MyLog.e(title);
        }
    }
}
