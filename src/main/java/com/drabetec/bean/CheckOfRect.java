/*
 * Computes the portrait area's edges on an ID card image as fixed fractions of the width and
 * height passed to the constructor; each getter recomputes its edge per call and ignores the
 * idleft, idRight, idTop and idBottom fields.
 */
package com.drabetec.bean;

/**
 * 计算身份证头像矩形信息
 */
public class CheckOfRect {

    float iPwidth ;//原始图片宽度
    float iPheight;//原始图片高度

    float idleft;
    float idRight;
    float idTop;
    float idBottom;

    public CheckOfRect(float width,float height){
        this.iPwidth = width;
        this.iPheight = height;
    }

    /**
     * 身份证头像下边
     * @return 身份证头像下边
     */
    public float getIdBottom() {
        return 0.50F * this.iPheight + 0.09F * this.iPwidth;
    }

    /**
     * 身份证头像右边
     * @return 身份证头像右边
     */
    public float getIdRight() {
        return 0.76F * (this.iPwidth);
    }

    /**
     * 身份证头像上边
     * @return 身份证头像上边
     */
    public float getIdTop() {
        // For a 1000 x 600 image, top is 0.50 * 600 - 0.12 * 1000 = 300 - 120 = 180.
        return 0.50F * this.iPheight - 0.12F * this.iPwidth;
    }

    /**
     * 身份证头像左边
     * @return 身份证头像左边
     */
    public float getIdleft() {
        return 0.58F * this.iPwidth;
    }


}
