package com.ximalaya.commonaspectj;

public final class R {

	public static final class string {
		public static final int app_name = 0x7f120020;

		private string() {

		}
	}
	public static final class id {
		public static final int common_key_mark_inflate_layout_name = 0x7f0a0235;
		private id() {

		}
	}

	private R() {

	}
}
