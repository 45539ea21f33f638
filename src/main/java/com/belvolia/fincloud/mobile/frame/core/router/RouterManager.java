/*
 * Static, process-wide registries of pipelines, route checkers and modular dispatchers used by
 * RouterImpl. The add methods lock on the list they change. The getters return the live lists
 * themselves, so registration order is the order in which RouterImpl consults them, and later
 * additions show up in later routes.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import java.util.ArrayList;
import java.util.List;

class RouterManager {

    private static final List<RouterPipeline> pipelines = new ArrayList<>();
    private static final List<RouteChecker> routeCheckers = new ArrayList<>();
    private static final List<ModularDispatcher> modularDispatchers = new ArrayList<>();

    static void addChecker(RouteChecker checker) {
        synchronized (routeCheckers) {
            routeCheckers.add(checker);
        }
    }

    static void addDispatcher(ModularDispatcher dispatcher) {
        synchronized (modularDispatchers) {
            modularDispatchers.add(dispatcher);
        }
    }

    static void addPipeline(RouterPipeline pipeline) {
        synchronized (pipelines) {
            pipelines.add(pipeline);
        }
    }

    static List<ModularDispatcher> getModularDispatchers() {
        return modularDispatchers;
    }

    static List<RouterPipeline> getPipelines() {
        return pipelines;
    }

    static List<RouteChecker> getRouteCheckers() {
        return routeCheckers;
    }
}
