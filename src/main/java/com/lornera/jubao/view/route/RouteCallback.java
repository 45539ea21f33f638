/*
 * Receives each request that RouteDispatcher forwards for navigation.
 */
package com.lornera.jubao.view.route;

public interface RouteCallback<T extends RouteRequest> {
  void navigate(T request);
}
