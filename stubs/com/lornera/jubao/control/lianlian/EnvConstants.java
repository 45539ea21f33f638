/*
 * Stand-in for the LianLian quick-pay helper code (vendor payment SDK), written from BankActivity's calls.
 */
package com.lornera.jubao.control.lianlian;

/**
 * The merchant number and signing key of the payment, set from the server's answer before paying.
 */
public class EnvConstants {

	public static String PARTNER = "";

	public static String MD5_KEY = "";
}
