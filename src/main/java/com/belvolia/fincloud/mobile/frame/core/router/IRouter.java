package com.belvolia.fincloud.mobile.frame.core.router;

/**
 * Router holds one instance, and Router.init applies its navigator only on the first call.
 */
public interface IRouter {
    /**
     * 路由初始化
     * 当没有跨模块跳转的时候，可以不用初始化本方法
     * @param navigator
     */
    void init(IUriNavigator navigator);

    /**
     * 表达式路由，总入口
     * 根据表达式进行路由
     * @param roadMap 路由地图数据
     */
    void routeUri(RoadMap roadMap);
}
