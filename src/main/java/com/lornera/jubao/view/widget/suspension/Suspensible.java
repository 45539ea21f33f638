package com.lornera.jubao.view.widget.suspension;

/**
 * RecyclerView吸附的必须要的数据需要实现的接口
 */
public interface Suspensible {
    /**
     * 是否需要悬浮title
     * @return true显示title   false不显示title
     */
    boolean isShowSuspension();

    /**
     * 获取定悬浮title的tag
     *
     * @return String 分类的tag
     */
    String getSuspensionTag();
}
