/*
 * Maps a raw integer back to its TrackContentTypeEnum entry.
 */
package com.ximalaya.ting.android.host.constants

class TrackContentTypeUtil
{

    companion object
    {
        // Scans the entries in order and returns the first whose contentValue equals value. For
        // example, 4 gives CONTENT_ANNOUNCE_IN_ADVANCE, while 3 or null gives null.
        fun getEnumWithValue(value: Int?): TrackContentTypeEnum?
        {
            if (value == null)
            {
                return null
            }

            for (tcte in TrackContentTypeEnum.values())
            {
                if (value != null && tcte.contentValue == value)
                {
                    return tcte
                }
            }

            return null
        }
    }
}
