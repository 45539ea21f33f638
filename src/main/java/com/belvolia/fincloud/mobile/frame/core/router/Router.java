/*
 * Static entry point for routing. A single Router wraps a RouterImpl that shares the static
 * logger, which RoadMap also uses. The register methods pass dispatchers, pipelines and checkers
 * to RouterManager. Every route overload builds a RoadMap and goes through route(RoadMap), which
 * logs any exception from routing instead of throwing it.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvolia.fincloud.mobile.frame.core.utils.ILogger;
import com.belvolia.fincloud.mobile.frame.core.utils.Logger;

public class Router {
    static ILogger logger = new Logger();
    private IRouter router;
    private static Router mInstance = null;

    private static class RouterHolder{
        private static Router instance = new Router(new RouterImpl(logger));
    }

    private Router(IRouter router){
        this.router = router;
    }

    public static Router getInstance(){
        return RouterHolder.instance;
    }

    public static synchronized void init(IUriNavigator navigator){
        // mInstance only marks that init has run: the first navigator is passed on, and later
        // calls are ignored, even with a different navigator.
        if(mInstance == null){
            mInstance = Router.getInstance();
            mInstance.router.init(navigator);
        }
    }

    public static void openDebug(){
        logger.enable(true,true,true,true);
    }

    public static void registerModularDispatcher(ModularDispatcher dispatcher){
        RouterManager.addDispatcher(dispatcher);
    }

    public static void registerPipeline(RouterPipeline pipeline){
        RouterManager.addPipeline(pipeline);
    }

    public static void registerRouteChecker(RouteChecker checker){
        RouterManager.addChecker(checker);
    }

    /**
     * 使用RoadMap进行路由
     * @param context 路由上下文
     * @param intent 路由对象
     */
    public void route(Context context,Intent intent){
        route(RoadMap.Builder.from(context,intent).build());
    }

    /**
     * 使用Uri进行路由
     * @param context
     * @param uri
     */
    public void route(Context context,Uri uri){
        route(RoadMap.Builder.from(context,uri).build());
    }

    public void route(Context context,Class<? extends Activity> activity){
        route(RoadMap.Builder.from(context,activity).build());
    }

    public void route(Context context,String uri){
        // A null string is ignored, with no routing and no logging.
        if(uri != null){
            route(context,Uri.parse(uri));
        }
    }

    public void route(RoadMap roadMap){
        try {
            this.router.routeUri(roadMap);
        }catch (Exception e){
            // Only the message is logged, so a failed route returns to the caller without any
            // error reaching it.
            logger.error(e.getMessage());
        }
    }
}
