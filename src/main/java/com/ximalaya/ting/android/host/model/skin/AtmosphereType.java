package com.ximalaya.ting.android.host.model.skin;

/**
 * The kinds of atmosphere (AtmosphereInfo.configType) the skin setting sends; num is the value
 * compared with configType.
 */
public enum AtmosphereType {
    advertise(1),
    festival(2),
    normalSacrifice(3),
    greatSacrifice(4);

    public final int num;

    AtmosphereType(int num) {
        this.num = num;
    }
}
