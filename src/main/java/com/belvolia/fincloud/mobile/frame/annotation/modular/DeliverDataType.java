/*
 * Kinds of value a delivered parameter can carry.
 */
package com.belvolia.fincloud.mobile.frame.annotation.modular;

public enum DeliverDataType {
	INT, FLOAT, DOUBLE, STRING, CHARSEQUECE, BOOLEN, SERIALIZABLE
}
