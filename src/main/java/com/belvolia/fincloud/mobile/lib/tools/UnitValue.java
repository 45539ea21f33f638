/*
 * Pairs a raw value with its display text and a unit suffix, and toString joins the two. The
 * display text starts as the value's toString and can be replaced, for example by
 * StringFormater.formatMoney with grouped money text. Setters ignore null, and setting a new
 * actual value leaves the display text as it was.
 */
package com.belvolia.fincloud.mobile.lib.tools;

/**
 * 带单位的数值
 */
public class UnitValue<T> {
	public static final String UNIT_EMPTY = "";

	public static final String UNIT_DAY = "天";
	public static final String UNIT_YEAR = "年";

    public static final String UNIT_YUAN = "元";
    public static final String UNIT_YUAN_WAN = "万元";

    private T actualValue;

	/**
	 * Never null: the constructor falls back to "" and setShowValue ignores null.
	 */
	private String showValue;
	private String unit = UNIT_EMPTY;

    public UnitValue(T actualValue) {
        this.actualValue = actualValue;
        if (actualValue == null) {
            showValue = UNIT_EMPTY;
        } else {
            showValue = actualValue.toString();
        }
    }
	public UnitValue(T actualValue, String unit) {
        this(actualValue);
		// Assigned directly rather than through setUnit, so a null unit is kept; toString then
		// treats it as empty.
		this.unit = unit;
	}

	public T getActualValue() {
		return actualValue;
	}

	public String getShowValue() {
		return showValue;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * showValue is not refreshed here, so the display keeps showing the old value until
	 * setShowValue is called.
	 */
	public void setActualValue(T actualValue) {
		this.actualValue = actualValue;
	}

	public void setShowValue(String showValue) {
		if (showValue != null) {
			this.showValue = showValue;
		}
	}

	public void setUnit(String unit) {
		if (unit != null) {
			this.unit = unit;
		}
	}

	@Override
	public String toString() {
		String result = UNIT_EMPTY;
		// An empty display value prints as "" even when a unit is set; otherwise "1,234.50" with
		// "元" gives "1,234.50元".
		if (!StringUtils.isNullOrEmpty(showValue)) {
			result = showValue;
			if (!StringUtils.isNullOrEmpty(unit)) {
				result += unit;
			}
		}

		return result;
	}
}
