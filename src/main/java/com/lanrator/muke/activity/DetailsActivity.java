/*
 * Shows one news article in a WebView, with a bottom bar for comments and praise and a title bar
 * with return and share buttons. onCreate reads the article from a Details or TopNews parcelable
 * into fields such as news_id, URL and Title; getNewsNum then overwrites the praise state and
 * counts with server values, and setShareContent builds the share payloads from the same fields.
 * The praise toggle and getNewsNum share is_praise and praise_count. xWebViewClient shows the
 * bottom bar only while the article URL itself is loaded. xWebChromeClient moves fullscreen HTML5
 * video into a separate landscape container, and the back key and the return button both step back
 * through web history before finishing.
 */
package com.lanrator.muke.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrator.muke.R;
import com.lanrator.muke.base.BaseShareActivity;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.modle.Details;
import com.lanrator.muke.modle.GetNum;
import com.lanrator.muke.modle.TopNews;
import com.lanrator.muke.modle.UserAdd;
import com.lanrator.muke.repo.preference.PublicPreferences;
import com.lanrator.muke.request.APIHttpClient;
import com.lanrator.muke.request.APIJsonHttpResponseHandler;
import com.lanrator.muke.request.APIResult;
import com.lanrator.muke.request.RequestParamter;
import com.lanrator.muke.utils.CustomAlertDialog;
import com.lanrator.muke.utils.DimensionUtil;
import com.lanrator.muke.utils.MyLog;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 描述：新闻的详情页<br/>
 */
public class DetailsActivity extends BaseShareActivity implements View.OnClickListener {

    private WebView videowebview;
    private LinearLayout linearlayout;
    private LinearLayout linearlayout_webview;

    private RelativeLayout relativeTitle;
    private Button btnReturn;
    private Button btnShare;

    private FrameLayout videoview;
    private RelativeLayout relative_comment;
    private RelativeLayout relative_praise;
    private ImageView ImagePraise;
    private TextView tvCommentNum;
    private TextView tvPraise;
    /**
     * Request code for the comment list; onActivityResult matches it to update the comment count
     * label.
     */
    private static final int REQUEST_COMMENTList = 10002;
    /**
     * Non-null exactly while a fullscreen video view is shown; inCustomView and the back key test
     * it.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private xWebChromeClient xwebchromeclient;
    /**
     * Set only after the WebView's onPause call succeeds, so onResume resumes the WebView only
     * after a matching pause.
     */
    private boolean isOnPause = false;
    /**
     * Loading dialog shown in onCreate and dismissed when a page finishes loading.
     */
    private CustomAlertDialog mDialog;


    Details details;
    TopNews topNews;
    private int news_id;
    private int is_praise;
    /**
     * Article address; page callbacks and the return button compare history and loaded URLs
     * against it.
     */
    private String URL;
    private String Introduce;
    private String Title;
    private String shareImage;
    private int praiseNum;
    private String user_id;
    private String uuid;
    PublicPreferences publicPreferences;
    /**
     * Decimal string that the praise toggle parses and rewrites; it must stay numeric or
     * Integer.parseInt throws.
     */
    private String praise_count;
    private String comment_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order is
        // fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_details);
        mDialog = new CustomAlertDialog(DetailsActivity.this, R.style.theme_dialog);

        mDialog.setContentView(R.layout.dialog_custom);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);

        mDialog.show();
        // initView must run before the extras are read, because it assigns videowebview, which the
        // loads below use.
        initView();


        publicPreferences = PublicPreferences.getInstance(this);
        UserAdd userAdd = publicPreferences.getUserAdd();
        // With no saved user, the constant user id is used; uuid goes to the server only if
        // user_id ends up null.
        if (userAdd != null) {
            user_id = userAdd.getUser_id();
        }else {
            user_id=Constant.USER_ID;
        }

        // The launching intent must carry extras, since bundle is dereferenced without a check.
        Bundle bundle = getIntent().getExtras();
        uuid=Constant.UU_ID;


        details = bundle.getParcelable("Details");
        topNews = bundle.getParcelable("topNews");
        // If both parcelables are present, the topNews block runs second and its values win; if
        // neither is, nothing is loaded and news_id stays 0.
        if (details != null) {

            news_id = details.getId();
            is_praise = details.getIs_praise();
            URL = details.getUrl();
            videowebview.loadUrl(details.getUrl());
            Title = details.getTitle();
            Introduce = details.getIntroduce();
            // getPraise_count must hold a decimal integer here, or parseInt throws and onCreate
            // fails.
            praiseNum = Integer.parseInt(details.getPraise_count());
            shareImage = details.getSmall_image();

            MyLog.e(details.getUrl());
        }
        if (topNews != null) {
            news_id = topNews.getId();
            is_praise = topNews.getIs_praise();
            URL = topNews.getUrl();
            Title = topNews.getTitle();
            videowebview.loadUrl(topNews.getUrl());

            // TopNews supplies no introduction, so a fixed placeholder text is used for sharing.
            Introduce = "暂无简介";
            praiseNum = Integer.parseInt(topNews.getPraise_count());
            shareImage = topNews.getBig_image();
            MyLog.e(topNews.getUrl());
        }
        // The count from the extras seeds praise_count, which the praise toggle parses; the server
        // counts fetched next replace the praise state and counts read from the extras.
        praise_count = String.valueOf(praiseNum);
        // Runs after the fields are set because the request needs news_id; its reply arrives later
        // and refreshes the bar.
        getNewsNum();
        setShareContent();

    }
    /**
     * Builds the same introduction, title, URL and image into each of the five share-content types
     * the share base class accepts. It reads Introduce, Title, URL and shareImage, so it must run
     * after onCreate has filled them.
     */
    public  void setShareContent(){
        String shareContent = Introduce;
        String title = Title;
        UMImage localImage = new UMImage(this, R.drawable.icon);
        MyLog.e("shareImage" + shareImage);
        // The share image is loaded from the article's image address taken from the extras.
        UMImage urlImage = new UMImage(this,
                shareImage);
        String targeUrl = URL;

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTargetUrl(targeUrl);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(urlImage);
        setQQShareContent(qqShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(targeUrl);
        qzone.setTitle(title);
        qzone.setShareImage(urlImage);
        setQQZoneShareContent(qzone);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTargetUrl(targeUrl);
        weixinContent.setTitle(title);
        weixinContent.setShareImage(urlImage);
        setWeiXinShareContent(weixinContent);


        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTargetUrl(targeUrl);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(urlImage);
        setCircleShareContent(circleMedia);

        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(shareContent);
        sinaShareContent.setTargetUrl(targeUrl);
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(urlImage);
        setSinaShareContent(sinaShareContent);
    }
    /**
     * Asks the server for this article's praise state, praise count and comment count, identifying
     * the reader by user_id or, if that is null, by uuid. On success it replaces is_praise and
     * praise_count, which the praise toggle then builds on.
     */
    public void getNewsNum() {
        APIHttpClient apiHttpClient = new APIHttpClient(this);
        RequestParamter requestParamter = new RequestParamter();
        requestParamter.addProperty("news_id", news_id);
        if (user_id != null) {
            requestParamter.addProperty("user_id", user_id);
        }else {
            requestParamter.addProperty("uuid", uuid);
        }

        apiHttpClient.post("News/getNewsNum", requestParamter, new APIJsonHttpResponseHandler(this) {
            @Override
            public void onSYouSuccess(APIResult result) {
                super.onSYouSuccess(result);

                GetNum getNum = GetNum.getGetNum(result.getData());
                // The server value decides the icon: 1 shows the selected praise image, anything
                // else the normal one.
                is_praise = getNum.getIs_praise();

                if (is_praise == 1) {
                    ImagePraise.setImageResource(R.drawable.zan_sel);
                } else {
                    ImagePraise.setImageResource(R.drawable.zan_nor);

                }
                // Both counts are kept as the strings the server sent and shown unchanged.
                praise_count = getNum.getPraise_count();
                comment_count = getNum.getComment_count();

                tvCommentNum.setText(comment_count);
                tvPraise.setText(praise_count);
            }

            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        videoview = (FrameLayout) findViewById(R.id.fragment_video);
        videowebview = (WebView) findViewById(R.id.webview);
        relativeTitle = (RelativeLayout) findViewById(R.id.relative_title);
        btnReturn = (Button) findViewById(R.id.btn_return);
        btnShare = (Button) findViewById(R.id.btn_share);
        relative_comment = (RelativeLayout) findViewById(R.id.relative_comment);
        relative_praise = (RelativeLayout) findViewById(R.id.relative_praise);
        ImagePraise = (ImageView) findViewById(R.id.image_praise);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        linearlayout_webview = (LinearLayout) findViewById(R.id.linearlayout_webview);

        btnReturn.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        relative_praise.setOnClickListener(this);
        relative_comment.setOnClickListener(this);

        // Wide viewport plus overview mode makes pages fit the screen width, and zoom is turned
        // off in both settings.
        WebSettings ws = videowebview.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript and DOM storage are enabled, which pages with embedded video players commonly
        // need.
        ws.setJavaScriptEnabled(true);
        // Every load fetches from the network, so article pages are never served from the WebView
        // cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportZoom(false);
        ws.setDomStorageEnabled(true);

        videowebview.setHorizontalScrollBarEnabled(false);
        videowebview.setVerticalScrollBarEnabled(true);
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        videowebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Kept in a field so hideCustomView can call the same client's onHideCustomView.
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);

        videowebview.setWebViewClient(new xWebViewClient());
    }

    /**
     * Pauses the WebView through reflection, which stops its media and timers when the activity
     * leaves the screen; any failure is only printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videowebview != null) {
                videowebview.getClass()
                        .getMethod("onPause").invoke(videowebview, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the WebView only if onPause paused it first, clearing the flag either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (videowebview != null) {
                    videowebview.getClass()
                            .getMethod("onResume").invoke(videowebview, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back key order: close fullscreen video, else step back in web history, else blank the page
     * and finish; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return ret;
            } else if (videowebview.canGoBack()) {
                videowebview.goBack();
                return ret;
            } else {
                // Loading a blank page before finishing stops any playing audio or video in the
                // article.
                videowebview.loadUrl("about:blank");
                finish();
            }
        }
        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    /**
     * True while xWebChromeClient is showing a fullscreen video view.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Does nothing when no video is fullscreen, because onHideCustomView checks for that first.
     */
    public void hideCustomView() {

        xwebchromeclient.onHideCustomView();
    }

    @Override
    public void onClick(View view) {
        // Example: history [URL, B, C] with C current; i=-1 finds B, i=-2 finds URL with num=2, so
        // the WebView goes back two steps to the article. Already on the article with no earlier
        // copy, the loop ends with url null and the activity finishes.
        if (view == btnReturn) {
            WebBackForwardList history = videowebview.copyBackForwardList();
            // Walks back through history one step at a time, counting the steps to the nearest
            // earlier entry with the article URL, and jumps back by that count; if there is none,
            // url stays null and the activity finishes.
            int i = -1;//web视图返回的步数
            int num = 0;
            String url = null;
            // canGoBackOrForward stops the search at the start of history, so getItemAtIndex is
            // never asked for a negative index.
            while (url == null && videowebview.canGoBackOrForward(i)) {
                num++;
                if (history.getItemAtIndex(history.getCurrentIndex() + i).getUrl()
                        .equals(URL)) {
                    url = history.getItemAtIndex(history.getCurrentIndex() + i).getUrl();
                    MyLog.e("使用的" + url);
                }
                i--;
            }
            if (url == null) {
                finish();
            } else {
                videowebview.goBackOrForward(-num);
            }
        }
        if (view == btnShare) {
            openShare();
        }


        // Passes the article on to the comment list and waits for a result so the returned comment
        // count can replace the label.
        if (view == relative_comment) {
            Intent intent = new Intent(this, CommentListActivity.class);
            Bundle bundle = new Bundle();
            if (details != null) {
                bundle.putParcelable("Details", details);
                bundle.putString("commentsNum", tvCommentNum.getText().toString());
                intent.putExtras(bundle);
            }

            if (topNews != null) {
                bundle.putParcelable("topNews", topNews);
                // Details articles send the current label text under commentsNum and TopNews
                // articles under commentsNums; with both present, both keys are set.
                bundle.putString("commentsNums", tvCommentNum.getText().toString());
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, REQUEST_COMMENTList);
        }
        // Toggles praise: the request sends is_praise 1 to praise and 2 to remove it, and on
        // success the icon, state and count are updated locally, not reloaded.
        if (view == relative_praise) {
            APIHttpClient apiHttpClient = new APIHttpClient(this);
            RequestParamter requestParamter = new RequestParamter();
            requestParamter.addProperty("news_id", news_id);
            // Captured before the request so the reply handler sees the state at tap time, not a
            // value changed by a later reply.
            final int tapped = is_praise;
            if (is_praise == 0) {
                requestParamter.addProperty("is_praise", 1);
            } else {
                requestParamter.addProperty("is_praise", 2);
            }
            if (user_id != null) {
                requestParamter.addProperty("user_id", user_id);
            }else {
                requestParamter.addProperty("uuid", uuid);
            }

            apiHttpClient.post("News/praise", requestParamter, new APIJsonHttpResponseHandler(this) {
                @Override
                public void onSYouSuccess(APIResult result) {
                    super.onSYouSuccess(result);

                    // This branches on is_praise as it was when the tap was made, so each reply
                    // applies the change its request asked for.
                    if (tapped == 0) {
                        ImagePraise.setImageResource(R.drawable.zan_sel);
                        is_praise = 1;
                        // Example: praise_count "5" and tapped 0 give praiseNum 6 and label "6";
                        // tapping again later gives "5".
                        praiseNum = Integer.parseInt(praise_count) + 1;
                        praise_count = String.valueOf(praiseNum);
                        tvPraise.setText(praise_count);
                    } else {
                        ImagePraise.setImageResource(R.drawable.zan_nor);
                        is_praise = 0;
                        praiseNum = Integer.parseInt(praise_count) - 1;
                        praise_count = String.valueOf(praiseNum);
                        tvPraise.setText(praise_count);
                    }
                }

                @Override
                public void onFailure(int statusCode) {
                    super.onFailure(statusCode);
                }
            });
        }
    }


    /**
     * Only a successful comment-list result is handled; other request codes and results are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMMENTList: {
                    // The comment list must return an intent when it reports RESULT_OK; a missing
                    // extra shows 0. Only the label changes, not comment_count.
                    int commentNum = data.getIntExtra("comment_num", 0);
                    tvCommentNum.setText(String.valueOf(commentNum));
                }
                break;

            }

        }

    }

    /**
     * Keeps every link inside this WebView and shows or hides the bottom bar depending on which
     * page is loading.
     */
    public class xWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLog.e("shouldOverrideUrlLoading :" + url);
            // Returning false lets the WebView load each URL itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // On the article the bar shows and the web container gets 44dp bottom padding; any
            // other page hides the bar and clears the padding.
            if (url.equals(URL)) {
                linearlayout.setVisibility(View.VISIBLE);
                linearlayout_webview.setPadding(0, 0, 0, DimensionUtil.dip2px(DetailsActivity.this, 44f));
            } else {
                linearlayout.setVisibility(View.GONE);
                linearlayout_webview.setPadding(0, 0, 0, 0);
            }


            MyLog.e("onPageStarted :" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            MyLog.e("onPageFinished :" + url);
            // Dismissed on every finished page; the dialog shown in onCreate therefore closes
            // after the first load.
            mDialog.dismiss();
        }
    }

    /**
     * Handles fullscreen HTML5 video by swapping the WebView for the video container and switching
     * orientation, and supplies the poster and loading view.
     */
    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            MyLog.e("onShowCustomView");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videowebview.setVisibility(View.GONE);
            // If a video view is already fullscreen, the new one is refused through its callback
            // and the first stays.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
            relativeTitle.setVisibility(View.GONE);
            linearlayout.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            MyLog.e("onHideCustomView");
            // Returns early when nothing is fullscreen, so calls from the back key and from the
            // WebView cannot run twice.
            if (xCustomView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            // Cleared before the callback so inCustomView reports false from here on.
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();

            videowebview.setVisibility(View.VISIBLE);

            relativeTitle.setVisibility(View.VISIBLE);
            // As in onPageStarted, the bottom bar shows only on the article itself.
            linearlayout.setVisibility(URL.equals(videowebview.getUrl()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            MyLog.e("getDefaultVideoPoster");
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.default_large);
            }
            return xdefaltvideo;
        }

        @Override
        public View getVideoLoadingProgressView() {
            MyLog.e("getVideoLoadingProgressView");
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(DetailsActivity.this);
                xprogressvideo = inflater.inflate(R.layout.dialog_custom, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            MyLog.e("onReceivedTitle");
            setTitle(title);
            MyLog.e(title);
        }

    }
}
