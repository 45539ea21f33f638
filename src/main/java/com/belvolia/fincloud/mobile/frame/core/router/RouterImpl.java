/*
 * Sends a route request (a RoadMap) through three stages: registered pipelines, then route
 * checkers, then exactly one dispatcher. routeUri rejects a null road map or intent, and requires
 * init to have run first. processPipeline and checkRoadMap each run their work on a background
 * executor when their list is non-empty, and post hooks and the next stage to the main thread
 * through a Handler. The component lists are the static ones held by RouterManager. dispatch hands
 * the road map to the first modular dispatcher that claims it, or else to DefaultDispatcher.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belvolia.fincloud.mobile.frame.core.executor.ModularThreadPoolExecutor;
import com.belvolia.fincloud.mobile.frame.core.utils.ILogger;

import java.util.List;

public class RouterImpl implements IRouter {

    private final ILogger logger;
    /**
     * Set only by init; routeUri treats null as "not initialised" and drops the route.
     */
    private DefaultDispatcher defaultDispatcher;

    RouterImpl(ILogger logger) {
        this.logger = logger;
    }

    /**
     * Runs each interested checker in registration order and stops at the first one that rejects,
     * reporting the outcome to the listener on the main thread.
     */
    private void checkRoadMap(final RoadMap roadMap, final RouteChecker.RouteCheckListener listener) {
        final List<RouteChecker> checkers = RouterManager.getRouteCheckers();
        // With no checkers this dispatches at once on the caller's thread and the listener is
        // never called; routeUri ends up dispatching in both cases.
        if (checkers.isEmpty()) {
            dispatch(roadMap);
        } else {
            ModularThreadPoolExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Handler posts from this one thread run on the main thread in the order they
                    // were posted, so each checker's hooks and the final callback stay in
                    // sequence.
                    Handler handler = new Handler(Looper.getMainLooper());
                    boolean flag = true;
                    int count = checkers.size();
                    for (int i = 0; i < count; i++) {
                        final RouteChecker checker = checkers.get(i);
                        if (checker.care(roadMap)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    checker.beforeCheck(roadMap);
                                }
                            });

                            // checkRoute runs here on the worker thread, while beforeCheck was
                            // only posted and not awaited, so it may run before or after this
                            // call.
                            boolean canPass = checker.checkRoute(roadMap);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    checker.afterCheck(roadMap);
                                }
                            });

                            // Example: with checkers A (cares, passes), B (does not care) and C
                            // (cares, fails), A gets its hooks, B is skipped and C rejects. D, if
                            // registered, is never consulted, and onCheckPassed is not posted.
                            if (!canPass) {
                                flag = false;
                                logger.debug("route check invalid with " + checker.getClass().toString());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        checker.onRouteInvalid(roadMap);
                                        listener.onCheckInvalid(roadMap);
                                    }
                                });
                                break;
                            }
                        }
                    }
                    // Stays true only if no interested checker failed; an empty set of interested
                    // checkers also counts as passing.
                    if (flag) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCheckPassed(roadMap);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Exactly one dispatcher handles the road map: the first modular dispatcher whose
     * isModuleTarget returns true, in registration order.
     */
    private void dispatch(RoadMap roadMap) {
        boolean dispatched = false;
        List<ModularDispatcher> dispatchers = RouterManager.getModularDispatchers();
        for (ModularDispatcher dispatcher : dispatchers) {
            if (dispatcher.isModuleTarget(roadMap)) {
                dispatched = true;
                dispatcher.dispatch(roadMap);
                logger.debug("dispatch with dispatcher:" + dispatcher.getClass().toString());
                break;
            }
        }
        // Any road map not claimed by a modular dispatcher falls through to the shared
        // DefaultDispatcher.
        if (!dispatched) {
            DefaultDispatcher dispatcher = DefaultDispatcher.instance();
            dispatcher.dispatch(roadMap);
            logger.debug("dispatch with dispatcher:" + DefaultDispatcher.class.toString());
        }
    }

    /**
     * Builds a log label, preferring the road map's own URI, then the intent's data URI, then the
     * intent's component, and otherwise an empty string. routeUri has already checked that the
     * intent is non-null.
     */
    private String getRoadMapInfo(RoadMap roadMap) {
        String mapInfo = "";
        Uri uri = roadMap.getUri();
        if (uri != null) {
            mapInfo = uri.toString();
        } else {
            uri = roadMap.getIntent().getData();
            if (uri != null) {
                mapInfo = uri.toString();
            } else {
                ComponentName componentName = roadMap.getIntent().getComponent();
                if (componentName != null) {
                    mapInfo = componentName.toString();
                }
            }
        }
        return mapInfo;
    }

    /**
     * Runs every interested pipeline in order on the worker thread, then posts onFinish. With no
     * pipelines, onFinish runs synchronously on the caller's thread.
     */
    private void processPipeline(final RoadMap roadMap, final RouterPipeline.OnProcessListener listener) {
        final List<RouterPipeline> pipelines = RouterManager.getPipelines();
        if (pipelines.isEmpty()) {
            listener.onFinish(roadMap);
        } else {
            ModularThreadPoolExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    for (final RouterPipeline pipeline : pipelines) {
                        if (pipeline.care(roadMap)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pipeline.before(roadMap);
                                }
                            });

                            logger.debug("route process with pipeLine:" + pipeline.getClass().toString());
                            // What process returns is not carried forward, so a pipeline must
                            // change the road map in place to affect the later stages.
                            pipeline.process(roadMap);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pipeline.after(roadMap);
                                }
                            });
                        }
                    }
                    // Posted after every before and after hook, so onFinish runs only once all of
                    // them have run on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(roadMap);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void init(IUriNavigator navigator) {
        // Configures the default dispatcher with the navigator; a non-null field afterwards marks
        // the router as ready.
        defaultDispatcher = DefaultDispatcher.instance();
        defaultDispatcher.init(navigator);
    }

    @Override
    public void routeUri(RoadMap roadMap) {

        // A route needs an intent, because getRoadMapInfo reads the intent's data and component.
        if (roadMap == null || roadMap.getIntent() == null) {
            logger.error("router invalid!");
            return;
        }
        if (defaultDispatcher == null) {
            logger.error("router should be init first!");
            return;
        }
        logger.debug("route with roadMap:" + getRoadMapInfo(roadMap));
        processPipeline(roadMap, new RouterPipeline.OnProcessListener() {
            @Override
            public void onFinish(RoadMap carryPostmanWrapper) {
                checkRoadMap(carryPostmanWrapper, new RouteChecker.RouteCheckListener() {
                    // A rejection needs no action here: the failing checker's onRouteInvalid has
                    // already been posted, and no dispatcher runs.
                    @Override
                    public void onCheckInvalid(RoadMap carryPostmanWrapper) {

                    }

                    @Override
                    public void onCheckPassed(RoadMap carryPostmanWrapper) {
                        dispatch(carryPostmanWrapper);
                    }
                });
            }
        });
    }
}
