/*
 * A pull-to-refresh list that adds a hidden loading footer to its inner ListView and watches its
 * scrolling. When scrolling stops with the last adapter row visible, it calls onEnd on the
 * registered listener; when it stops at the top, it calls onShow. While a finger drags the list,
 * comparing the first visible position with the one last seen gives onHide when moving toward
 * later rows and onShow when moving back. Only one listener is held at a time, and callers toggle
 * the footer with the show and hide methods.
 */
package com.lanrator.muke.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrator.muke.R;

public class RefreshableView extends PullToRefreshListView {
	Context context ;
	/**
	 * First visible position recorded during the last finger drag; it is the baseline for judging
	 * scroll direction.
	 */
	private int lastVisibleItemPosition;
	private boolean scrollFlag = false; 
	private LoadEndListener mEndListener;
	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addFootView();
    }
	/**
	 * Position of the last visible row minus one, written on every scroll event and read when
	 * scrolling stops.
	 */
	private int mLastItemIndex;
	/** 加载结束接口. */
	public interface LoadEndListener {
		public void onEnd();
		public void onShow(); 
		public void onHide(); 
	}

	/**
	 * Replaces any earlier listener; with none registered, scroll events only log.
	 */
	public void registerEndListener(LoadEndListener endListener) {
		mEndListener = endListener;
	}

	View LoadingFootView;
	ListView actualListView;

	private void addFootView() {
		actualListView = getRefreshableView();
		actualListView.setVisibility(View.VISIBLE);
		/** 这里add FooterView 必须在setAdapter前 */
		if (actualListView.getFooterViewsCount() > 0) {
			actualListView.removeFooterView(LoadingFootView);
		}
		LoadingFootView = View.inflate(context, R.layout.refresh_list_footer, null);
		LoadingFootView.setVisibility(View.GONE);
		actualListView.addFooterView(LoadingFootView);
		actualListView.setOnScrollListener(new OnScrollListener() {
//			状态
//			AbsListView.OnScrollListener.SCROLL_STATE_FLING 已经开始用手指滑屏，手指已离开屏幕  仍惯性滑动
//			AbsListView.OnScrollListener.SCROLL_STATE_IDLE  停止滚动
//			AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 手指在屏幕上滑动
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Both sides subtract one, so this holds when the last visible position equals
					// the adapter's last index, footer included; e.g. first 10, visible 5 gives
					// 13, matching an adapter count of 15.
					if (mLastItemIndex == actualListView.getAdapter().getCount() - 1 - 1) {
						Log.i("EndLoadListView", "onScrollStateChanged");
						if (mEndListener != null) {
							mEndListener.onEnd();
						}
					}else if (view.getFirstVisiblePosition() == 0) {
						Log.d("dc", "顶部");
						
						if (mEndListener != null) {
							mEndListener.onShow();
						}
					}
				}
				// Direction checks in onScroll run only while the finger is down, so flings and
				// settling do not fire onShow or onHide.
				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					scrollFlag = true;
				} else {
					scrollFlag = false;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				 mLastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
				if(scrollFlag){
					if (firstVisibleItem > lastVisibleItemPosition) {
						// 最简单判断方法，不管速度
						Log.d("dc","上滑");
						if (mEndListener != null) {
							mEndListener.onHide();
						}
					}
					if (firstVisibleItem < lastVisibleItemPosition) {
						Log.d("dc","下滑");
						if (mEndListener != null) {
							mEndListener.onShow();
						}
					}
					// With no change in position, nothing fires and the baseline stays as it is.
					if (firstVisibleItem == lastVisibleItemPosition) {
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
	}
	public void showFootView() {
		LoadingFootView.setVisibility(View.VISIBLE);
	}

	public void HideFootView() {
		LoadingFootView.setVisibility(View.GONE);
	}
	/**
	 * Unlike HideFootView, this takes the footer out of the list instead of only hiding it.
	 */
	public void removeFootView() {
		if (actualListView.getFooterViewsCount() > 0) {
			actualListView.removeFooterView(LoadingFootView);
		}
	}
}
