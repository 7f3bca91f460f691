package com.ximalaya.ting.android.host.model.live;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ByteDanceMaterialListVo {
    public List<ByteDanceMaterialVo> videoFxList;
    public List<ByteDanceMaterialVo> strickerList;
    public List<ByteDanceMaterialVo> aiGiftResourceVoList;
}
