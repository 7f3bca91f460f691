/*
 * Plain holder for a parsed schema link and its base flags.
 */
package com.ximalaya.ting.android.schema.message;

import android.net.Uri;

public class SchemaMessage {
    public Uri data;
    public int msgType;
    public boolean isPush;
    public boolean keepWeb;
}
