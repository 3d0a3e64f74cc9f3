/*
 * Frame layout that inflates a RefreshableView, serves as its refresh listener and end-of-list
 * listener, and passes events on to a StatePullToRefreshListener and a ViewControlListener. It
 * tracks a loading phase (initial, refresh, load more) and a display state. Callers start a load,
 * then call onComplete, which runs the completion for the current phase. Initial and refresh
 * completions end the pull indicator 500 ms later through Delay on the main looper. The show state
 * methods record the display state and keep the list visible.
 */
package com.lanrator.muke.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrator.muke.R;

/**
 * @ClassName: StatePullToRefresh 
 * @Description: 封装了PullToRefresh用于支持加载时和空数据显示
 */
@SuppressLint("Recycle")
public class StatePullToRefresh extends FrameLayout implements PullToRefreshBase.OnRefreshListener2<ListView> ,RefreshableView.LoadEndListener{
	private ListView contentListView;
	private RefreshableView refreshable_view; 
	private StatePullToRefreshListener mStatePullToRefreshListener;
	
	public enum LoadingState {
		LoadingStateInit, LoadingStateRefresh, LoadingStateLoadMore
	};

	private LoadingState mLoadingState;

	public enum EmptyStateStyle {
		EmptyStateNullAction, EmptyStateWithAction
	};

	private EmptyStateStyle mEmptyStateStyle;
	private boolean mIsMore;
	private ViewControlListener viewControlListener;
	private boolean mIsRefreshing;
	/**
	 * Set from the layout attribute when the view is built; stays 0 if the attribute is absent.
	 */
	private int mDividerHeight=0 ; //ListView的分割线的高度
	Context mContext;

	public LoadingState getLoadingState() {
		return mLoadingState;
	}

	public void setStatePullToRefreshListener(
			StatePullToRefreshListener mStatePullToRefreshListener) {
		this.mStatePullToRefreshListener = mStatePullToRefreshListener;
	}

	public void setViewConstrolListener(
			ViewControlListener viewControlListener) {
		this.viewControlListener = viewControlListener;
	}

	public interface StatePullToRefreshListener {
		public void onStatePullDownToRefresh(
				PullToRefreshBase<ListView> refreshView);

		public void onStateNetErrorAction();

		public void onStateEmptyAction();

		public void onStateLoadMore();
	}

	/**
	 * initView must run first, because setCustomAttributes uses refreshable_view, which initView
	 * looks up.
	 */
	public StatePullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView(context);
		setCustomAttributes(context, attrs);
	}

	/** 
	 * @Title: setCustomAttributes 
	 * @Description: 读取自定义属性
	 */
	private void setCustomAttributes(Context context, AttributeSet attrs) {
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.statePullToRefresh);
		// Reads index 0 of the styleable as pixels, defaulting to 0.
		mDividerHeight= array.getDimensionPixelSize(0, 0);
		
		refreshable_view.getRefreshableView().setDividerHeight(mDividerHeight);
		array.recycle();//释放array占有的资源
	}
	
	/** 
	 * @Title: setDividerHeight 
	 * @Description: 设置分割线的高度
	 */
	public void setDividerHeight(int dipHeight){
		float density=getContext().getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		refreshable_view.getRefreshableView().setDividerHeight((int) (dipHeight*density+0.5f));
	}
	

	private enum ActionState {
		LoadingState, ContentState, NetErrorState, EmptyState
	};

	private ActionState actionState;;

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.view_state_pull_to_refresh, this);

		refreshable_view = (RefreshableView)findViewById(R.id.refreshable_view);	
		refreshable_view.registerEndListener(this);
		refreshable_view.setOnRefreshListener(this);
		contentListView = refreshable_view.getRefreshableView();
		// actionState starts null, so this always runs at creation and sets the phase to initial.
		showLoadingState();
	}
	/**
	 * Returns the assigned value; a null Boolean throws NullPointerException on unboxing.
	 */
	public boolean SetIsMore(Boolean mIsMore) {
		return this.mIsMore = mIsMore;
	}
	public ListView getRefreshableView() {
		return refreshable_view.getRefreshableView();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull during a pending refresh only schedules the indicator to close and does not call
		// the listener again.
		if (mIsRefreshing&&mLoadingState==LoadingState.LoadingStateRefresh) { 
			//如果正在刷新，则延时500毫秒后停止刷新
			Delay();
		}else if (mStatePullToRefreshListener != null) {
			// The phase is set before the callback, so an onComplete made inside the callback
			// takes the refresh branch.
			mLoadingState = LoadingState.LoadingStateRefresh;
			mIsRefreshing=true;//设置是否在刷新
			mStatePullToRefreshListener.onStatePullDownToRefresh(refreshView);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	@Override
	public void onEnd() {
		// Hides the footer when more data is flagged; otherwise only while a load-more is in
		// progress.
		if (mIsMore){ 
			refreshable_view.HideFootView();
		}else {
			if (mIsRefreshing&&mLoadingState==LoadingState.LoadingStateLoadMore){
				refreshable_view.HideFootView();
			}
		} 
	}
	
	/**
	 * @Title: onComplete
	 * @Description: 加载完成
	 */
	public void onComplete() {

		MyLog.e("-0----------------mLoadingState:"+mLoadingState);
		// mLoadingState is set in the constructor through showLoadingState and is never set to
		// null, so the switch always receives a value.
		switch (mLoadingState) {
		case LoadingStateInit:
			onInitLoadingComplete();
			break;
		case LoadingStateRefresh:
			onRefreshComplete();
			break;
		case LoadingStateLoadMore:
			onLoadMoreComplete();
			break;

		default:
			break;
		}
	}

	private void onInitLoadingComplete() {
		Delay();
	}

	private void onRefreshComplete() {
		mIsRefreshing=false;
		Delay();
	}

	private void onLoadMoreComplete() {
		
		// Clears the refreshing flag and hides the footer right away, without calling Delay.
		mIsRefreshing=false;
		refreshable_view.HideFootView();
	}

	/**
	 * @Title: showLoadingState
	 * @Description: 显示加载中的状态
	 */
	public void showLoadingState() {
		// Repeated calls do nothing; the phase is reset to initial only when entering the loading
		// state.
		if (actionState != ActionState.LoadingState) {
			actionState = ActionState.LoadingState;
			mLoadingState = LoadingState.LoadingStateInit;
			refreshable_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Title: showContentState
	 * @Description: 显示内容状态
	 */
	public void showContentState() {
		if (actionState != ActionState.ContentState) {
			actionState = ActionState.ContentState;
			refreshable_view.setVisibility(View.VISIBLE);
		}
	}

	public void showNetErrorState() {
		if (actionState != ActionState.NetErrorState) {
			actionState = ActionState.NetErrorState;
			refreshable_view.setVisibility(View.VISIBLE);
		}
	}

	public void setEmptyStateStyle(EmptyStateStyle style) {
		this.mEmptyStateStyle = style;
	}

	public void showEmptyState(int resourceImage, int resourceMsg,
			int resourceActionMsg) {
		if (actionState != ActionState.EmptyState) {
			// If no style was set, the null-action style is filled in the first time the empty
			// state is entered.
			if (mEmptyStateStyle == null) {
				mEmptyStateStyle = EmptyStateStyle.EmptyStateNullAction;
			}
			actionState = ActionState.EmptyState;
			refreshable_view.setVisibility(View.VISIBLE);
		}
	}

	public void showEmptyState(int resourceImage, int resourceMsg) {
		if (actionState != ActionState.EmptyState) {
			if (mEmptyStateStyle == null) {
				mEmptyStateStyle = EmptyStateStyle.EmptyStateNullAction;
			}
			actionState = ActionState.EmptyState;
			refreshable_view.setVisibility(View.VISIBLE);
		}
	}

	public void showEmptyState(String msg, String actionMsg) {
		if (actionState != ActionState.EmptyState) {
			if (mEmptyStateStyle == null) {
				mEmptyStateStyle = EmptyStateStyle.EmptyStateNullAction;
			}
			actionState = ActionState.EmptyState;
			refreshable_view.setVisibility(View.VISIBLE);
		}
	}
	public void showEmptyState(String msg, String actionMsg,boolean isPic) {
		showEmptyState(msg, actionMsg);
	}

	/**
	 * @see com.lanrator.muke.utils.RefreshableView.LoadEndListener#onShow()
	 */
	@Override
	public void onShow() {
		// Passes on RefreshableView's scroll direction signals; does nothing when no
		// ViewControlListener is set.
		if (null!=viewControlListener) {
			viewControlListener.onShow();
		}
	}

	@Override
	public void onHide() {
		if (null!=viewControlListener) {
			viewControlListener.onHide();
		}
	}
	
	public interface ViewControlListener {
		public void onShow();
		public void onHide();
	}

	
	public void Delay() {
		// 延时操作
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshable_view.onRefreshComplete();
			}
		}, 500);

	}
}
