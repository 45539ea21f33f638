package com.belvolia.fincloud.mobile.frame.core.router;

/**
 * Description：调度器
 */

public interface ModularDispatcher {
    /**
     * 判断该模块调度器是否属于某个模块(module)
     * @param map 路由标准数据
     * @return
     */
    boolean isModuleTarget(RoadMap map);

    /**
     * 进行调度
     * @param map 路由标准数据
     */
    void dispatch(RoadMap map);
}
