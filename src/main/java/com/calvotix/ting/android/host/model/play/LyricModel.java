package com.calvotix.ting.android.host.model.play;

public class LyricModel {

	/**
	 * Only start and text are set here. end stays 0 and logoUrl stays null until assigned
	 * directly.
	 */
	public LyricModel(long start, String text) {
		this.start = start;
		this.text = text;
	}

	public long start;
	public long end;
	public String text;
	public String logoUrl;
	/** English subtitle line shown under text; null or empty when there is none. */
	public String englishText;
}
