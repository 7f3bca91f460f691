/*
 * Holds one option of the timed-stop-playback setting: a name, a selected index, a selected flag,
 * an on/off switch and the time left. The public fields and the final accessors read and write the
 * same state. isSwitchOn can be reached only through its accessors.
 */
package com.calvotix.ting.android.host.data.model.play;

/**
 * 定时停止播放的设置
 */
public final class WeekDay {

    public String name;

    public int indexSelected;

    public boolean isSelected;

    private boolean isSwitchOn;

    public long timeLeft;

    /**
     * Starts with no name, indexSelected -1, both flags false and timeLeft 0.
     */
    public WeekDay() {
        this.name = null;
        this.indexSelected = -1;
        this.isSelected = false;
        this.isSwitchOn = false;
        this.timeLeft = 0;

    }

    /**
     * timeLeft is not assigned here, so it stays 0.
     */
    public WeekDay(String name, int indexSelected, boolean isSelected, boolean isSwitchOn) {
        this.name = name;
        this.indexSelected = indexSelected;
        this.isSelected = isSelected;
        this.isSwitchOn = isSwitchOn;
    }

    /**
     * The int timeLeft is widened to the long field.
     */
    public WeekDay(String name, int indexSelected, boolean isSelected, boolean isSwitchOn, int timeLeft) {
        this.name = name;
        this.indexSelected = indexSelected;
        this.isSelected = isSelected;
        this.isSwitchOn = isSwitchOn;
        this.timeLeft = timeLeft;
    }

    public final boolean isSwitchOn() {
        return this.isSwitchOn;
    }

    public final void setSwitchOn(boolean isSwitchOn) {
        this.isSwitchOn = isSwitchOn;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getIndexSelected() {
        return indexSelected;
    }

    public final void setIndexSelected(int indexSelected) {
        this.indexSelected = indexSelected;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final long getTimeLeft() {
        return timeLeft;
    }

    public final void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }
}
