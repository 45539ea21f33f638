/*
 * Declares an empty BaseApi subclass that adds no members of its own.
 */
package com.lornera.jubao.api;

public class CommonApi extends BaseApi {
}
