/*
 * Holds one RouteCallback for the whole process and forwards each dispatched request to it.
 */
package com.lornera.jubao.view.route;

public class RouteDispatcher {

  private RouteCallback listener;

  private static RouteDispatcher instance = null;

  private RouteDispatcher(RouteCallback l) {
    this.listener = l;
  }

  /**
   * The lock is taken only while instance is null, and the listener passed on later calls is
   * ignored, so the first caller decides where every route goes.
   */
  public static RouteDispatcher getInstance(RouteCallback l) {
    if (instance == null) { // 首次判断
      synchronized (RouteDispatcher.class) {
        if (instance == null) { // 二次判断
          instance = new RouteDispatcher(l);
        }
      }
    }

    return instance;
  }

  public <T extends RouteRequest> void dispatch(T route) {
    // With a null listener the request is dropped silently.
    if (listener != null) {
      listener.navigate(route);
    }
  }

}
