package com.ximalaya.ting.android.upload;

public final class R {

	private R() {
	}
}
