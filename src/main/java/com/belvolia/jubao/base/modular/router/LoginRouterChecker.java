/*
 * Route checker for the app's own Router, registered in BaseAppContext.onCreate. It claims only
 * routes whose target class carries JBHLogin. Those pass when a user is online; otherwise it opens
 * the login page.
 */
package com.belvolia.jubao.base.modular.router;

import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.fincloud.mobile.frame.core.router.RouteChecker;
import com.belvolia.fincloud.mobile.frame.core.router.Router;

public class LoginRouterChecker implements RouteChecker {

    @Override
    public boolean care(RoadMap map) {

        Class target = map.getTarget();
        // A route with no target class is never claimed.
        if (target == null) return false;

        JBHLogin jbhLogin = (JBHLogin) target.getAnnotation(JBHLogin.class);

        return  jbhLogin != null;

    }

    @Override
    public boolean checkRoute(RoadMap map) {
        return UserManager.getInstance().isUserOnline();
    }

    @Override
    public void onRouteInvalid(RoadMap map) {
        // Uses the context carried by the route map, unlike JBHLoginInterceptor, which uses the
        // one stored at init.
        Router.getInstance().route(map.getContext(), RouterPath.PATH_LOGIN);
    }

    @Override
    public void beforeCheck(RoadMap map) {

    }

    @Override
    public void afterCheck(RoadMap map) {

    }

}
