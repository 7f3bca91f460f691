/*
 * Holds the parsed feed cells; data starts as an empty ArrayList rather than null.
 */
package com.ximalaya.ting.android.host.model.community;

import java.util.ArrayList;
import java.util.List;

public class CellParseResult {

    public List<IFeedItemCell> data = new ArrayList<>();
}
