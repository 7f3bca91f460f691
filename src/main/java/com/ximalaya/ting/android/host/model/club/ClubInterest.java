/*
 * Plain interest tag for a club, holding a category id, a name and an icon.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

@Keep
public class ClubInterest {
    public long categoryId;
    public String name;
    public String icon;
}
