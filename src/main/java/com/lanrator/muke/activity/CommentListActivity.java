/*
 * Shows the comments of one news item in a pull-to-refresh list and lets the user add one. The
 * news id and the starting comment count come from the launching extras; getData posts the id to
 * the server and, on success, replaces the list adapter with the returned comments. Adding a
 * comment opens CommentActivity for a result, and the comment it returns is put at the top of the
 * list and counted. Leaving through the back button returns the updated count to the caller.
 */
package com.lanrator.muke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrator.muke.R;
import com.lanrator.muke.adapter.CommentListAdapter;
import com.lanrator.muke.base.BaseFragmentActivity;
import com.lanrator.muke.modle.ComentsList;
import com.lanrator.muke.modle.Comments;
import com.lanrator.muke.modle.Details;
import com.lanrator.muke.modle.TopNews;
import com.lanrator.muke.request.APIHttpClient;
import com.lanrator.muke.request.APIJsonHttpResponseHandler;
import com.lanrator.muke.request.APIResult;
import com.lanrator.muke.request.RequestParamter;
import com.lanrator.muke.utils.CustomAlertDialog;
import com.lanrator.muke.utils.MyLog;
import com.lanrator.muke.utils.StatePullToRefresh;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static final int REQUEST_COMMENT = 10001;
	private Button BtnBack;
	private Button BtnComment;
	private ListView ListViewComment;
	private int news_id;

	CommentListAdapter mAdapter;
	private CustomAlertDialog mDialog;
	private StatePullToRefresh mStatePullToRefresh;
	private RelativeLayout tv_no_comment;
	
	int comment_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		
		// The loading dialog is shown before the first request, and both getData callbacks dismiss
		// it.
		mDialog=new CustomAlertDialog(CommentListActivity.this, R.style.theme_dialog);
		mDialog.setContentView(R.layout.dialog_custom);
		mDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
		mDialog.show();

		
		initView();
		//获取博客ID或者topnews
	    Bundle bundle=getIntent().getExtras();
	    String commentsNumText=bundle.getString("commentsNum");
		String commentsNumsText=bundle.getString("commentsNums");
		if (commentsNumText!=null) {
			comment_num=Integer.parseInt(commentsNumText);
		}
		// If both count extras are present, commentsNums wins because it is applied second; a
		// non-numeric value makes parseInt throw NumberFormatException. With neither, the count
		// stays 0.
		if (commentsNumsText!=null) {
			comment_num=Integer.parseInt(commentsNumsText);
		}
		Details details=bundle.getParcelable("Details");
		TopNews topNews=bundle.getParcelable("topNews");
		if (details!=null) {
			news_id=details.getId();
		}
		// Likewise a topNews id overrides a Details id, and with neither news_id stays 0.
		if (topNews!=null) {
			news_id=topNews.getId();
		}
		getData();
		
	}
	void getData(){
		APIHttpClient apiHttpClient=new APIHttpClient(this);
		RequestParamter requestParamter=new RequestParamter();
		requestParamter.addProperty("news_id", news_id);
		apiHttpClient.post("News/getCommentList", requestParamter, new APIJsonHttpResponseHandler(this) {
			
			@Override
			public void onFailure(int status) {
				super.onFailure(status);
				mDialog.dismiss();
				// Failure leaves the current adapter and its rows in place.
				mStatePullToRefresh.showContentState();
				mStatePullToRefresh.onComplete();
			}

			@Override
			public void onSYouSuccess(APIResult apiResult) {
				super.onSYouSuccess(apiResult);
				mDialog.dismiss();
				mStatePullToRefresh.showContentState();
				mStatePullToRefresh.onComplete();
				
				// A null parse result leaves the list unchanged.
				ComentsList comentslist=ComentsList.getComentsList(apiResult.getData());
				if (comentslist!=null) {
					// The empty-state view follows each load, and is also hidden once a comment is added.
					List<Comments> mList=comentslist.getComents();
					if (mList.size()==0) {
						tv_no_comment.setVisibility(View.VISIBLE);
						
					} else {
						tv_no_comment.setVisibility(View.GONE);
					}
					// Each successful load builds a new adapter, so comments added locally are
					// replaced by whatever the server now returns.
					mAdapter=new CommentListAdapter(CommentListActivity.this, mList);
					ListViewComment.setAdapter(mAdapter);
				}
			}
		});
	}

	private void initView() {
		mStatePullToRefresh=(StatePullToRefresh) findViewById(R.id.mStatePullToRefresh);
		// Adapters are set on the ListView inside the pull-to-refresh container, not on the
		// container itself.
		ListViewComment=mStatePullToRefresh.getRefreshableView();
		
		BtnBack = (Button) findViewById(R.id.btn_back);
		BtnComment = (Button) findViewById(R.id.btn_comment);
		tv_no_comment=(RelativeLayout) findViewById(R.id.tv_no_comment);
		
		BtnBack.setOnClickListener(this);
		BtnComment.setOnClickListener(this);
		mStatePullToRefresh.setStatePullToRefreshListener(new StatePullToRefresh.StatePullToRefreshListener() {
			
			@Override
			public void onStatePullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				MyLog.e("onStatePullDownToRefresh");
				// getData is asynchronous; its answer or failure completes the refresh indicator.
				getData();
			}
			
			@Override
			public void onStateNetErrorAction() {
				// Only pull-down refresh does work; the net-error, load-more and empty callbacks
				// just log.
				MyLog.e("onStateNetErrorAction");
			}
			
			@Override
			public void onStateLoadMore() {
				MyLog.e("onStateLoadMore");
			}
			
			@Override
			public void onStateEmptyAction() {
				MyLog.e("onStateEmptyAction");
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		if (v == BtnBack) {
			//返回的时候跟CommentActivity不一样，因为在CommentActivity里面已经返回了comment
			Intent intent=new Intent();
			intent.putExtra("comment_num", comment_num);
			setResult(RESULT_OK, intent);
			finish();
		}
		
		if (v==BtnComment) {
			Intent commintent=new Intent(this,CommentActivity.class);
			Bundle bundle=new Bundle();
			// Passed as an int under news_id, the key CommentActivity reads with getInt.
			bundle.putInt("news_id", news_id);
			commintent.putExtras(bundle);
			startActivityForResult(commintent, REQUEST_COMMENT);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; REQUEST_COMMENT is the only request this activity starts,
		// and CommentActivity sets RESULT_OK only together with a Comments extra.
		if (resultCode==RESULT_OK) {
			tv_no_comment.setVisibility(View.GONE);
			Comments mComments=data.getParcelableExtra("Comments");
			// Before the list has loaded, or when it failed, the new comment starts a list of its own.
			if (mAdapter==null) {
				mAdapter=new CommentListAdapter(this, new ArrayList<Comments>());
				ListViewComment.setAdapter(mAdapter);
			}
			mAdapter.addItem(mComments, 0);
			// The new comment goes in at index 0 and is counted locally, so a count of 5 from the
			// extras is returned as 6 after one added comment.
			comment_num++;
		}
	}

	
	
}
