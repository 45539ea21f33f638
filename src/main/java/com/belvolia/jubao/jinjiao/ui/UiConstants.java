/*
 * Holds a mutable static page size shared by screens, starting at 10.
 */
package com.belvolia.jubao.jinjiao.ui;

/**
 * 每页数量
 */
public class UiConstants {
  public static int pageSize = 10;
}
