// Stand-in for AMap navigation's obfuscated cell-state holder bw: the real navigation engine is native; only what by.java uses.
package com.autonavi.tbt;

import android.telephony.CellLocation;

/** Cell state that {@link by} fills in from phone-state callbacks. */
final class bw {

	/** When the cell location last changed (ms). */
	long t;
	/** The current cell location. */
	CellLocation x;
	/** In service. */
	boolean k;
	/** Mobile country code and network code, parsed from {@link #b}. */
	int o;
	int p;
	/** CDMA network. */
	boolean i;
	/** Signal strength in dBm, -1 when unknown. */
	int j;
	/** Network operator, MCC followed by MNC, e.g. "46000". */
	String b;

	/** Splits an operator string into {MCC, MNC}. */
	static String[] access$7900(String operator) {
		return new String[] { operator.substring(0, 3), operator.substring(3) };
	}
}
