package com.calvotix.ting.android.host.model.play;

public class PptModel {
	public PptModel(long start, String picLarge) {
		this.start = start;
		this.picLarge = picLarge;
	}
	public long start;
	public String picSmall;
	public String picLarge;
    /**
     * Defaults to landscape. picSmall stays null unless it is assigned after construction.
     */
    public boolean isLandscape = true;

    /**
     * The large picture, or the small one when there is no large one.
     */
    public String getLagerValidPicUrl() {
        return picLarge != null && !picLarge.isEmpty() ? picLarge : picSmall;
    }
}
