package com.belvolia.fincloud.mobile.frame.core.router;

/**
 * Description：路由预检查
 */

public interface RouteChecker {
    /**
     * 决定是否抽空检查一下需要路由上下文
     * @param map
     * @return
     */
    boolean care(RoadMap map);

    /**
     * 真正的检查规则
     * 选择配置异步执行
     * @param map 路由上下文
     * @return 是否通过检查
     */
    boolean checkRoute(RoadMap map);

    /**
     * 当检查无效时进行额外的路由(重路由)
     * <b>当检查无效的路由上下文继续流程</b>，那么路由上下文将会进入到调度方法中
     * @param map 路由上下文，接下来路由地图携带的数据将不会进入调度器{@link ModularDispatcher}中
     */
    void onRouteInvalid(RoadMap map);

    /**
     * 路由检查之前，开始检查路由上下文
     * 在调用真正的检查{@link #checkRoute(RoadMap)} 方法之前，你可以得到一次准备的的机会
     * @param map 路由上下文
     */
    void beforeCheck(RoadMap map);

    /**
     * 路由检查完毕，执行一些额外的操作
     * 当使用者需要执行一些额外的操作的时候，可以在本方法中进行一部分逻辑处理
     * 不论检查是否成功，都会调用此方法
     * @param map
     */
    void afterCheck(RoadMap map);

    /**
     * 当使用者需要外部介入检查某个路由上下文的时候，可是使用该对象
     * 获取异步检查结果
     */
    interface RouteCheckListener {
        /**
         * 当检查通过的时候触发此方法
         * @param map
         */
        void onCheckPassed(RoadMap map);

        /**
         * 当检查无效的（或者没有通过）的时候触发此方法
         * 如果使用此回调，那么 {@link RouteChecker#onRouteInvalid(RoadMap)} 方法将会不调用
         * 但是它仍然需要被实现
         * @param map
         */
        void onCheckInvalid(RoadMap map);
    }
}
