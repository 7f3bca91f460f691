/*
 * Public-field holder for a community's id, name and description.
 */
package com.calvotix.ting.android.host.model.schedule;

public class ClubModel {
    public long communityId;
    public String description;
    public String name;
}
