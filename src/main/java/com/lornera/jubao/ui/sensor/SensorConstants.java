/*
 * Mutable static labels; SensorTracker copies the entrance and module values into each product
 * event it reports.
 */
package com.lornera.jubao.ui.sensor;

public class SensorConstants {
    //一级入口，位置
    public static String FirstEntrance = "金禾通";
    //二级入口
    public static String SecondEntrance = null;
    //产品分类
    public static String ProductType = "定期";
    //板块名称
    public static String ModuleName = null;


}
