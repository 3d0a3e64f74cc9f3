/*
 * Keeps the host activity, when it implements BackHandledInterface, pointed at the fragment that
 * is currently visible.
 */
package com.lanrator.muke.base;

/**
 * 能自己处理返回键的Fragment。显示在屏幕上的那一页通过BackHandledInterface登记到Activity，
 * 离开屏幕时取消登记。
 */
public abstract class BackHandledFragment extends BaseFragment {

    /**
     * @return true 表示返回事件已被处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super changes it, so a fragment going from visible to hidden
        // still calls select, which then registers null.
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser || wasVisible) {
            select();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The hint can be set before the fragment is attached, when getActivity is null and select
        // does nothing; registering here covers that case.
        if (getUserVisibleHint()) {
            select();
        }
    }

    private void select() {
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(getUserVisibleHint() ? this : null);
        }
    }
}
