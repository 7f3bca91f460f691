/*
 * Serializable holder of five String fields, an int status, an inActivity flag and a long
 * leftTime, with no methods.
 */
package com.calvotix.ting.android.host.model.play;

import java.io.Serializable;

public class ShareToFreeListenPlayModel implements Serializable {

    public String description;
    public String discountContent;
    public String freeToListenUrl;
    public String moreAlbumsUrl;
    public String templateUrl;

    public int status;
    public boolean inActivity;
    public long leftTime;
}
