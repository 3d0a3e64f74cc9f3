// Stand-in for the PullToRefresh library's ViewPager extra, which no registry serves: a ViewPager
// as the refreshable view of the served PullToRefreshBase, pulled sideways at its first or last page.
package com.handmark.pulltorefresh.extras.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager pager = new ViewPager(context);
        // Pages are fragments placed by the pager's own id, which must differ from this wrapper's.
        pager.setId(View.generateViewId());
        return pager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getAdapter() != null && getRefreshableView().getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return getRefreshableView().getAdapter() != null
                && getRefreshableView().getCurrentItem() == getRefreshableView().getAdapter().getCount() - 1;
    }
}
