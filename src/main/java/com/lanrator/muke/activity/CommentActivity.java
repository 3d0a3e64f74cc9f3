/*
 * Lets the user write a comment on one news item and post it to the server. A text watcher and the
 * submit handler strip the text the same way, and a request is sent only when something is left.
 * On success the activity builds a Comments entry from local data and returns it as its result, so
 * the caller can show it without reloading.
 */
package com.lanrator.muke.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrator.muke.R;
import com.lanrator.muke.base.BaseFragmentActivity;
import com.lanrator.muke.constants.Constant;
import com.lanrator.muke.modle.Comments;
import com.lanrator.muke.modle.UserAdd;
import com.lanrator.muke.repo.preference.PublicPreferences;
import com.lanrator.muke.request.APIHttpClient;
import com.lanrator.muke.request.APIJsonHttpResponseHandler;
import com.lanrator.muke.request.APIResult;
import com.lanrator.muke.request.RequestParamter;
import com.lanrator.muke.utils.MessagePop;
import com.lanrator.muke.utils.PatternUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button BtnBack;
	private EditText EtCommentText;
	private Button BtnSubmitText;
	private int news_id;
	private String user_id;
	private String uuid;
	private String info;

	PublicPreferences publicPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_comment);
		initView();
		// Bundle.getInt yields 0 when the extra is absent.
		news_id = getIntent().getExtras().getInt("news_id");
		
		publicPreferences=PublicPreferences.getInstance(this);
		UserAdd userAdd=publicPreferences.getUserAdd();
		if (userAdd!=null) {
			user_id=userAdd.getUser_id();
		}else{
			// With this fallback, user_id is null only when the stored id or the constant is null,
			// and only then does onClick send the uuid.
			user_id=Constant.USER_ID;
		}
		
		uuid=Constant.UU_ID;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		BtnBack = (Button) findViewById(R.id.btn_back);
		EtCommentText = (EditText) findViewById(R.id.et_comment_text);
		BtnSubmitText = (Button) findViewById(R.id.btn_submit_text);
		

		EtCommentText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string=s.toString();
				string=PatternUtil.brToBlank(string);//替换换行符
				string=string.replaceAll("\\s", "");//过滤所有空字符，包括空格，换行符
				string=string.replaceAll("^\\u3000+|\\u3000+$", "");//去掉两端由换行变成的全角空格
				
				if (TextUtils.isEmpty(string)) {
					BtnSubmitText.setClickable(false);
					BtnSubmitText.setBackgroundResource(R.drawable.commit_nor);
				}else{
					BtnSubmitText.setClickable(true);
					BtnSubmitText.setBackgroundResource(R.drawable.selector_denglu);
				}
			}
		});
		
		BtnBack.setOnClickListener(this);
		// setOnClickListener also makes the button clickable, so before the first edit the watcher
		// has not disabled it and onClick's own empty check is what blocks an empty submit.
		BtnSubmitText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == BtnBack) {
			finish();
		}
		
		if (v==BtnSubmitText) {
			// The stripped text, not what was typed, is kept in info and sent, so "a b" is posted
			// as "ab".
			info=EtCommentText.getText().toString();
			info=PatternUtil.brToBlank(info);//替换换行符
			info=info.replaceAll("\\s", "");//过滤所有空字符，包括空格，换行符
			info=info.replaceAll("^\\u3000+|\\u3000+$", "");
			if (!TextUtils.isEmpty(info)) {
				APIHttpClient apiHttpClient=new APIHttpClient(this);
				RequestParamter requestParamter=new RequestParamter();
				requestParamter.addProperty("news_id", news_id);
				requestParamter.addProperty("info", info);
				// Exactly one author field is sent: user_id when set, otherwise uuid.
				if (user_id!=null) {
					requestParamter.addProperty("user_id", user_id);
				}else{
					requestParamter.addProperty("uuid", uuid);
				}
				
				apiHttpClient.post("News/addComment", requestParamter, new APIJsonHttpResponseHandler(this) {
					
					@Override
					public void onSYouSuccess(APIResult apiResult) {
						super.onSYouSuccess(apiResult);
						MessagePop.ToastMessage(CommentActivity.this, "提交成功");
						//返回一个Comments 给CommentListActivity
						Comments aComments=new Comments();
						// The returned entry comes from local data, not the server response: the
						// sent text, the device's current time to the minute, and a nickname made
						// of a fixed prefix and user_id.
						aComments.setInfo(info);
						SimpleDateFormat    formatter   =   new    SimpleDateFormat("yyyy年MM月dd日 HH:mm");     
						Date    curDate   =   new    Date(System.currentTimeMillis());//获取当前时间     
						String    time   =   formatter.format(curDate);
						aComments.setTime(time);
						aComments.setNickname("游客"+user_id);
						
						Intent intent=new Intent();
						intent.putExtra("Comments", aComments);
						// CommentListActivity reads the Comments extra from this result and adds
						// it to its list.
						setResult(RESULT_OK, intent);
						finish();
					}
					
					@Override
					public void onFailure(int status) {
						super.onFailure(status);
						// The status code is shown and the activity stays open, so the text can be
						// resubmitted.
						MessagePop.ToastMessage(CommentActivity.this, "提交失败"+status);
					}
				});
			}else{
				MessagePop.ToastMessage(this, "输入格式有误");
			}
		}
		
	}
	


	
}
