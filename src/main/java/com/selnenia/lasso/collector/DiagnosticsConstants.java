/*
 * Names integer return codes as constants, each equal to the number in its name, so a return value
 * can be compared against a name rather than a bare number.
 */
package com.selnenia.lasso.collector;

/**
 * Return codes of the diagnostics collections (SAN HQ); each value is its code number.
 */
public final class DiagnosticsConstants {
	public static final int ERROR_CODE_104 = 104;
	public static final int ERROR_CODE_105 = 105;
	public static final int ERROR_CODE_108 = 108;
	public static final int ERROR_CODE_109 = 109;
	public static final int ERROR_CODE_110 = 110;
	public static final int ERROR_CODE_113 = 113;
	public static final int ERROR_CODE_199 = 199;
	public static final int ERROR_CODE_222 = 222;
	public static final int ERROR_CODE_223 = 223;
	public static final int ERROR_CODE_415 = 415;
	public static final int ERROR_CODE_423 = 423;
	public static final int ERROR_CODE_499 = 499;
	public static final int ERROR_CODE_702 = 702;
	public static final int ERROR_CODE_705 = 705;
	public static final int ERROR_CODE_707 = 707;
	public static final int ERROR_CODE_909 = 909;

	/**
	 * The private constructor stops instantiation; the class holds only static constants.
	 */
	private DiagnosticsConstants() {
	}
}
