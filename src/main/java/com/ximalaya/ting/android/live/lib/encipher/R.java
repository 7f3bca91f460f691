package com.ximalaya.ting.android.live.lib.encipher;

public final class R {
	private R() {
	}
}
