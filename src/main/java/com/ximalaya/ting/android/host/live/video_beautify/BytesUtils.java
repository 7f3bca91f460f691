/*
 * Helps the beautify UI work with material data. It converts server material objects into
 * MaterialInfo, compares and looks up materials, and sends sticker favorite or unfavorite
 * requests. It also hashes files to lowercase hex MD5 and returns the default intensity for a base
 * item id. It holds no state, and its constants link the server's numeric types to the string
 * types that BytesFileUtils uses to pick folders.
 */
package com.ximalaya.ting.android.host.live.video_beautify;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.live.ByteDanceMaterialVo;
import com.ximalaya.ting.android.host.model.nvs.MaterialInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BytesUtils {
    public static final String TYPE_STICKER = "STICKER";
    public static final String TYPE_FILTER = "FILTER";
    /**
     * Numeric material types as the server sends them. convertByteModelToOld translates 2 into
     * FILTER and 3 into STICKER.
     */
    public static final int TYPE_FILTER_NUM = 2;
    public static final int TYPE_STICKER_NUM = 3;

    /**
     * Copies the fields one to one, and vo must be non-null. For any type other than 2 or 3 the
     * type field is not assigned here, so type checks such as getStickerFilepath reject the
     * material.
     */
    public static MaterialInfo convertByteModelToOld(ByteDanceMaterialVo vo) {
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.coverUrl = vo.coverPath;
        materialInfo.displayName = vo.showName;
        materialInfo.downloadUrl = vo.resourcePath;
        materialInfo.sourceCode = vo.key;
        materialInfo.id = vo.id;
        if (vo.type == TYPE_FILTER_NUM) {
            materialInfo.type = TYPE_FILTER;
        }
        else if (vo.type == TYPE_STICKER_NUM) {
            materialInfo.type = TYPE_STICKER;

        }
        return materialInfo;

    }

    public static List<MaterialInfo> convertByteModelListToOld(List<ByteDanceMaterialVo> vos) {
        // Null or empty input gives null, not an empty list, so callers must null-check the
        // result. Elements must be non-null because convertByteModelToOld reads their fields
        // directly.
        if (vos == null || vos.isEmpty()) {
            return null;
        }
        List<MaterialInfo> rlt = new ArrayList<>(vos.size());
        for (ByteDanceMaterialVo item : vos) {
            MaterialInfo materialInfo = convertByteModelToOld(item);
            rlt.add(materialInfo);
        }
        return rlt;
    }

    /**
     * 比较前后两个对象是否为同一个素材
     *
     * @param o1 左边比较对象
     * @param o2 右边比较对象
     * @return o1 和 o2 是否为同一个素材
     */
    public static boolean isSameMaterial(MaterialInfo o1, MaterialInfo o2) {
        // Two nulls count as the same material, but one null does not. Otherwise identity is type
        // plus id, so a filter and a sticker that share id 5 are different materials.
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 != null && o2 != null) {
            return TextUtils.equals(o1.type, o2.type) && (o1.id == o2.id);
        }
        else {
            return false;
        }
    }

    /**
     * Builds the parameters with type 3 and the sticker id as text. It then calls the star request
     * when isFavorited is true and the cancel request when it is false. Either result is forwarded
     * to callBack, which may be null.
     */
    public static void CollectOrCancelSticker(int stickerId, boolean isFavorited, final IDataCallBack<String> callBack) {
        Map<String, String> map = new HashMap<>(2);
        map.put("type", TYPE_STICKER_NUM + "");
        map.put("materialId", "" + stickerId);
        if (isFavorited) {
            CommonRequestM.starByteMaterial(map, new IDataCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    if (callBack != null) {
                        callBack.onSuccess(s);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (callBack != null) {
                        callBack.onError(i, s);
                    }

                }
            });
        }
        else {
            CommonRequestM.cancleByteStarMaterial(map, new IDataCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    if (callBack != null) {
                        callBack.onSuccess(s);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (callBack != null) {
                        callBack.onError(i, s);
                    }

                }
            });
        }
    }

    /**
     * 传入id 在list中找到对应元素
     *
     * @param id
     * @param orderList
     */
    public static MaterialInfo findTargetInList(int id, List<MaterialInfo> orderList) {
        // A negative id or an empty list returns null at once. Otherwise the first non-null item
        // with a matching id wins, so later duplicates are never returned.
        if (id < 0 || orderList == null || orderList.isEmpty()) {
            return null;
        }

        for (MaterialInfo item : orderList) {
            if (item != null && item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取单个文件的MD5值！
     *
     * @param file
     * @return
     */
    public static String md5(File file) {
        try {
            // 创建具有指定算法名称的信息摘要
            MessageDigest sha = MessageDigest.getInstance("MD5");
            sha.reset();

            // Reads the file in 4096-byte chunks so it is never loaded whole. The stream is closed
            // in finally even if a read throws.
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int i;
                while ((i = in.read(buffer, 0, 4096)) != -1) {
                    sha.update(buffer, 0, i);
                }
            } finally {
                in.close();
            }
            return byteArrayToHexString(sha.digest());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将指定byte数组转换成16进制的字符串
     *
     * @param b
     * @return
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuilder resultSb = new StringBuilder();
        // Each byte adds two characters, so a 16-byte MD5 digest becomes a 32-character string.
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 将单个byte转换成两位16进制字符串
     *
     * @param b
     */
    private static String byteToHexString(byte b) {
        int n = b;
        final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
        // Java bytes are signed, and adding 256 maps -128..-1 onto 128..255. For example, byte -1
        // becomes 255, giving d1 = 15 and d2 = 15, which is "ff". Byte 10 gives d1 = 0 and d2 =
        // 10, which is "0a" and keeps the leading zero.
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];

    }

    /**
     * 传入合成美妆的itemId
     *
     * @param itemId 根据itemId 找到对应默认值
     * @return 找不到返回-1
     */
    public static int getDefaultValueByItemId(int itemId) {

        // Each of the eleven base item ids returns its default from BeautifySettingConstants, for
        // example ID_BASE_MOPI (1) gives FACE_SMOOTH_DEFAULT (60). Any other id, including 0 or a
        // negative id, returns -1.
        switch (itemId) {
            case BeautifySettingConstants.ID_BASE_MOPI:
                return BeautifySettingConstants.FACE_SMOOTH_DEFAULT;
            case BeautifySettingConstants.ID_BASE_SHOULIAN:
                return BeautifySettingConstants.RESHAPE_THINFACE_DEFAULT;
            case BeautifySettingConstants.ID_BASE_DAYAN:
                return BeautifySettingConstants.RESHAPE_BIGEYE_DEFAULT;
            case BeautifySettingConstants.ID_BASE_QINXI:
                return BeautifySettingConstants.FACE_SHARPEN_DEFAULT;
            case BeautifySettingConstants.ID_BASE_MEIBAI:
                return BeautifySettingConstants.FACE_WHITEN_DEFAULT;
            case BeautifySettingConstants.ID_BASE_ZHAILIAN:
                return BeautifySettingConstants.RESHAPE_SMALL_FACE_DEFAULT;
            case BeautifySettingConstants.ID_BASE_QUANGU:
                return BeautifySettingConstants.RESHAPE_QUANGU_DEFAULT;
            case BeautifySettingConstants.ID_BASE_XIAEGU:
                return BeautifySettingConstants.RESHAPE_XIAEGU_DEFAULT;
            case BeautifySettingConstants.ID_BASE_SHOUBI:
                return BeautifySettingConstants.RESHAPE_THIN_NOSE_DEFAULT;
            case BeautifySettingConstants.ID_BASE_ZOUXIN:
                return BeautifySettingConstants.RESHAPE_MOUSE_SHAPE_DEFAULT;
            case BeautifySettingConstants.ID_BASE_FALINWEN:
                return BeautifySettingConstants._4ITEMS_FALINWEN_DEFAULT;
            default:
                return -1;
        }
    }


}
