/*
 * Declares an empty subclass of CommonApi with no members of its own.
 */
package com.lornera.jubao.api;

public class DefaultApi extends CommonApi {
}
