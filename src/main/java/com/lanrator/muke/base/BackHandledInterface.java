package com.lanrator.muke.base;

/**
 * 处理返回事件的接口。
 */
public interface BackHandledInterface{
    /**
     * 设置当前选中的Fragment。
     * @param selectedFragment 当前Fragment
     */
    public void setSelectedFragment(BackHandledFragment selectedFragment);

}
