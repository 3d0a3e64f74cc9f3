/*
 * Shows a list of news items for the module given by the "tag" argument, fetched by posting the
 * tag's id and the user id to "News/getList". Each response fills a large header image and title
 * from its top item and replaces the list adapter with its items. A loading dialog is shown before
 * every request and dismissed by either callback; an unparsed response or a failure shows the
 * retry panel instead of the content. Tapping a list row or the header opens DetailsActivity with
 * the chosen item as a Parcelable extra.
 */
package com.lanrator.muke.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrator.muke.R;
import com.lanrator.muke.activity.DetailsActivity;
import com.lanrator.muke.adapter.NewsAdapter;
import com.lanrator.muke.base.BaseFragment;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.modle.Details;
import com.lanrator.muke.modle.News;
import com.lanrator.muke.modle.Tag;
import com.lanrator.muke.modle.TopNews;
import com.lanrator.muke.request.APIHttpClient;
import com.lanrator.muke.request.APIJsonHttpResponseHandler;
import com.lanrator.muke.request.APIResult;
import com.lanrator.muke.request.RequestParamter;
import com.lanrator.muke.utils.CustomAlertDialog;
import com.lanrator.muke.utils.MyLog;
import com.lanrator.muke.utils.StatePullToRefresh;

import java.util.List;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View rootView;
    private ListView listViewInfo;
    private Tag tag;
    private RelativeLayout btnRefresh;
    private CustomAlertDialog mDialog;
    private StatePullToRefresh mStatePullToRefresh;
    private NewsAdapter mAdapter;
    private SimpleDraweeView image_large;
    /**
     * Set from the last response whose News parsed; a parsed response with no top item sets it to
     * null, while a failed or unparsed response leaves the earlier value in place.
     */
    TopNews topNews;
    private Button btn_refresh;
    private String uuId;
    private String userId;
    private LinearLayout linearLayout;
    private TextView mTextView;

    private RelativeLayout relative_upload;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so initView and the first request run once per fragment
        // instance even when its view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, null);
            initView();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        mStatePullToRefresh = (StatePullToRefresh) rootView.findViewById(R.id.mStatePullToRefresh);
        // The ListView is the scrolling child inside the pull-to-refresh wrapper, so row clicks
        // are registered on it, not on the wrapper.
        listViewInfo = mStatePullToRefresh.getRefreshableView();
        btnRefresh = (RelativeLayout) rootView.findViewById(R.id.btnRefresh);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linear);
        image_large = (SimpleDraweeView) rootView.findViewById(R.id.image_large);
        mTextView = (TextView) rootView.findViewById(R.id.text_image);
        image_large.setOnClickListener(this);
        listViewInfo.setOnItemClickListener(this);
        btn_refresh = (Button) rootView.findViewById(R.id.Refresh);
        btn_refresh.setOnClickListener(this);


        mStatePullToRefresh.setStatePullToRefreshListener(new StatePullToRefresh.StatePullToRefreshListener() {

            @Override
            public void onStatePullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                MyLog.e("onStatePullDownToRefresh");

                // getData is asynchronous; its answer or failure completes the refresh indicator.
                getData();

            }

            @Override
            public void onStateLoadMore() {
                MyLog.e("onStateLoadMore");
            }

            @Override
            public void onStateNetErrorAction() {
                MyLog.e("onStateNetErrorAction");
            }

            @Override
            public void onStateEmptyAction() {
                MyLog.e("onStateEmptyAction");
            }
        });


        // The tag read here supplies the module id for every later getData call, so it must be set
        // before the first request.
        Bundle bundle = getArguments();
        userId = Constant.USER_ID;
        tag = bundle.getParcelable("tag");
        mDialog = new CustomAlertDialog(getActivity(), R.style.theme_dialog);// 创建Dialog并设置样式主题
        mDialog.setContentView(R.layout.dialog_custom);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
        // The dialog stays up until a getData callback dismisses it; the retry panel and the
        // content are both hidden meanwhile.
        mDialog.show();
        btnRefresh.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        getData();
    }

    /**
     * Builds a new client and parameter set per call, so each refresh sends the current tag id and
     * user id; the result arrives only through the two callbacks below.
     */
    void getData() {
        APIHttpClient apiHttpClient = new APIHttpClient(getActivity());
        RequestParamter requestParamter = new RequestParamter();
        requestParamter.addProperty("module_id", tag.getTag_id());
        requestParamter.addProperty("user_id", userId);
        MyLog.e("module_id" + tag.getTag_id());
        apiHttpClient.post("News/getList", requestParamter, new APIJsonHttpResponseHandler(getActivity()) {

            @Override
            public void onSYouSuccess(APIResult apiResult) {
                super.onSYouSuccess(apiResult);
                // A null News means the payload could not be used, and that branch shows the same
                // retry layout as a network failure.
                News news = News.getNews(apiResult.getData().toString());
                if (news != null) {
                    topNews = news.getTop_news();
                    if (topNews != null) {
                        mTextView.setText(topNews.getTitle());
                        String url = topNews.getBig_image();
                        if (url != null) {
                            Uri uri = Uri.parse(url);
                            image_large.setImageURI(uri);
                        }
                    }
                    List<Details> mList = news.getNews_list();
                    // A fresh adapter is built on each response, so a pull-down refresh replaces
                    // the rows rather than appending to them.
                    mAdapter = new NewsAdapter(getActivity(), mList);
                    listViewInfo.setAdapter(mAdapter);
                    mDialog.dismiss();
                    btnRefresh.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    // The header is clickable only after content loads; both failure paths disable
                    // it again.
                    image_large.setEnabled(true);
                } else {
                    image_large.setEnabled(false);
                    mDialog.dismiss();
                    btnRefresh.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                }
                // Both branches end by leaving the pull-to-refresh state, so the spinner stops
                // whatever the response held.
                mStatePullToRefresh.showContentState();
                mStatePullToRefresh.onComplete();

            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                image_large.setEnabled(false);
                mDialog.dismiss();
                btnRefresh.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
                mStatePullToRefresh.showContentState();
                mStatePullToRefresh.onComplete();


            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        Bundle bundle = new Bundle();
        // The row's item must be Parcelable for this cast; it travels under the key "Details",
        // apart from the "topNews" key used for the header.
        bundle.putParcelable("Details", (Parcelable) parent.getAdapter().getItem(position));
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }


    @Override
    public void onClick(View v) {
        // The retry button puts the screen back into the same loading state that initView sets up,
        // then requests again.
        if (v == btn_refresh) {
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            btnRefresh.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            getData();
        }
        // The null check keeps a header tap from doing anything before a response has supplied a
        // top item.
        if (v == image_large && topNews != null) {

            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("topNews", topNews);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }

    }


}
