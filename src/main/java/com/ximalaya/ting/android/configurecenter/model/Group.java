package com.ximalaya.ting.android.configurecenter.model;

import java.util.List;

/** A named group of config items with its version. */
public class Group {

    public String groupName;
    public long version;
    public List<Item> items;
}
