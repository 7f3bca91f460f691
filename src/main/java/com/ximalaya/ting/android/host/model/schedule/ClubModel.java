/*
 * Public-field club record: community id, name and description.
 */
package com.ximalaya.ting.android.host.model.schedule;

import androidx.annotation.Keep;

@Keep
public class ClubModel {
    public long communityId;
    public String name;
    public String description;
}
