/*
 * Does double arithmetic through BigDecimal built from each operand's Double.toString text, so
 * each operand is taken at its shortest decimal form and 0.1 + 0.2 returns 0.3 rather than
 * 0.30000000000000004. The arithmetic methods convert the decimal result back to double. NaN or
 * infinite inputs make the BigDecimal constructor throw NumberFormatException.
 */
package com.belvolia.jubao.jinjiao.util;

import java.math.BigDecimal;

/**
 *
 * [高精度的运算类，借助BigDecimal解决double类型运算的精度问题]
 */
public class PreciseMath {
  //The default decimal digits.
  public static final int DefaultDivideDecimalDigits = 10;

  /**
   * [提供2个double类型的数值（f1和f2）求和的运算结果，并以double类型返回，
   * 以解决使用java语言本身提供的加法所造成的精度问题。]
   */
  public static double add(double f1, double f2) {
    BigDecimal v1 = new BigDecimal(Double.toString(f1));
    BigDecimal v2 = new BigDecimal(Double.toString(f2));
    // The sum is exact in decimal until doubleValue, which can round it again to the nearest
    // double.
    return v1.add(v2).doubleValue();
  }

  /**
   * [提供2个double类型的数值（f1和f2）除法运算的运算结果，并以double类型返回，
   * 以解决使用java语言提供的除法所造成的精度问题。]
   */
  public static double divide(double f1, double f2, int scale) {
    if (scale < 0) {
      throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }
    BigDecimal v1 = new BigDecimal(Double.toString(f1));
    BigDecimal v2 = new BigDecimal(Double.toString(f2));
    // Rounds half-up at the given scale: 1.2345 at scale 2 gives 1.23, and 1.235 gives 1.24. A
    // zero divisor throws ArithmeticException.
    return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  /**
   * [提供2个double类型的数值（f1和f2）求差的运算结果，并以double类型返回，
   * 以解决使用java语言提供的减法所造成的精度问题。]
   */
  public static double subtract(double f1, double f2) {
    BigDecimal v1 = new BigDecimal(Double.toString(f1));
    BigDecimal v2 = new BigDecimal(Double.toString(f2));
    return v1.subtract(v2).doubleValue();
  }

  /**
   * [提供2个double类型的数值（f1和f2）求积的运算结果，并以double类型返回，
   * 以解决使用java语言提供的乘法所造成的精度问题。]
   */
  public static double multiply(double f1, double f2) {
    BigDecimal v1 = new BigDecimal(Double.toString(f1));
    BigDecimal v2 = new BigDecimal(Double.toString(f2));
    return v1.multiply(v2).doubleValue();
  }

  /**
   * [以默认小数位数，提供2个double类型的数值（f1和f2）除法运算的运算结果，
   * 并以double类型返回，以解决使用java语言提供的除法所造成的精度问题。]
   */
  public static double divideDefaultScale(double f1, double f2) {
    return divide(f1, f2, DefaultDivideDecimalDigits);
  }

  /**
   * 以BigDecimal比较两个double数值的大小，数值相等而小数位数不同（如2.0和2.00）视为相等。
   * @return -1 表示小于，0 表示等于，1 表示大于。
   */
  public static int compare(double f1, double f2) {
    BigDecimal v1 = new BigDecimal(Double.toString(f1));
    BigDecimal v2 = new BigDecimal(Double.toString(f2));
    return v1.compareTo(v2);
  }
}
