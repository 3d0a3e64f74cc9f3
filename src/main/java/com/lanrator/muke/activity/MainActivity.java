/*
 * Builds the home screen from the BaseData object in the launching intent: each entry of its
 * module list becomes both one tab name in a horizontal RecyclerView and one fragment page in a
 * ViewPager wrapped by a pull-to-refresh view with pulling disabled. The tab strip and the pages
 * are matched by index, so a tap on a tab moves the pager and a page change highlights and scrolls
 * to its tab. A fragment registered through setSelectedFragment gets the first chance at each back
 * press.
 */
package com.lanrator.muke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanrator.muke.R;
import com.lanrator.muke.adapter.SimpleStringAdapter;
import com.lanrator.muke.adapter.ViewPagerAdapter;
import com.lanrator.muke.base.BackHandledFragment;
import com.lanrator.muke.base.BackHandledInterface;
import com.lanrator.muke.base.BaseFragmentActivity;
import com.lanrator.muke.fragment.NewsFragment;
import com.lanrator.muke.fragment.WebViewFragment;
import com.lanrator.muke.modle.BaseData;
import com.lanrator.muke.modle.Tag;
import com.lanrator.muke.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements BackHandledInterface {
    PullToRefreshViewPager viewPager;
    RecyclerView recyclerView;
    SimpleStringAdapter mAdapter;
    String userId;
    String uuId;
    List<Fragment> fragmentList;
    /**
     * Fragment registered via setSelectedFragment; may be null when none has registered.
     */
    private BackHandledFragment mBackHandedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();

    }

    private void initView() {
        viewPager = (PullToRefreshViewPager) findViewById(R.id.viewPager);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Pulling is disabled, so the wrapper serves only as a holder for the inner ViewPager.
        viewPager.setMode(PullToRefreshBase.Mode.DISABLED);
        getData();
    }

    public void getData() {

        // The launching intent must carry a BaseData under base_data, as it is cast and used
        // without a null check.
        BaseData baseData = (BaseData) getIntent().getExtras().get("base_data");
        fragmentList = new ArrayList<Fragment>();

        List<Tag> module_list = baseData.getModule_list();
        String[] names = new String[module_list.size()];
        // names and fragmentList are filled in the same loop, so tab i and page i always describe
        // the same module.
        for (int i = 0, size = module_list.size(); i < size; i++) {
            names[i] = module_list.get(i).getName();
            MyLog.e(names[i]);
            // Type 1 modules get a WebViewFragment and every other type a NewsFragment; both
            // receive the Tag under the key tag.
            switch (module_list.get(i).getType()) {
                case 1:
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("tag", module_list.get(i));
                    webViewFragment.setArguments(bundle1);
                    fragmentList.add(webViewFragment);

                    break;

                default:
                    NewsFragment newsFragment = new NewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("tag", module_list.get(i));
                    newsFragment.setArguments(bundle);
                    fragmentList.add(newsFragment);
            }
            MyLog.e("type" + module_list.get(i).getType());
        }
        mAdapter = new SimpleStringAdapter(this, names) {
            @Override
            public SimpleStringAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                final SimpleStringAdapter.ViewHolder vh = super.onCreateViewHolder(viewGroup, i);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the holder is
                        // created, because holders are reused for other items.
                        int pos = vh.getAdapterPosition();
                        setSelector_index(pos);
                        // Passing false jumps straight to the page without a scroll animation.
                        viewPager.getRefreshableView().setCurrentItem(pos, false);
                    }
                });
                return vh;
            }
        };
        recyclerView.setAdapter(mAdapter);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.getRefreshableView().setAdapter(adapter);
        viewPager.getRefreshableView().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight and visible tab in step when the user swipes between
                // pages.
                mAdapter.setSelector_index(i);
                recyclerView.scrollToPosition(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the registered fragment consumes the back press, nothing else happens; otherwise the
        // activity handles it only when the fragment back stack is empty, and a non-empty back
        // stack leaves the press unhandled here.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }
}
