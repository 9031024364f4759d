// Stand-in for AMap navigation's obfuscated engine holder bk: the real navigation engine is native; only what ch.java uses.
package com.autonavi.tbt;

import android.os.Handler;

/** The state {@link ch}'s tick loop reads. */
final class bk {

	/** The tick loop runs while this is true. */
	boolean k;
	/** Pause between ticks (ms). */
	long p;
	/** Receives the ticks. */
	Handler D;

	/** Posts message what to handler, with the tick time as its object. */
	static void access$7700(bk engine, Handler handler, int what, long time) {
		handler.sendMessage(handler.obtainMessage(what, Long.valueOf(time)));
	}
}
