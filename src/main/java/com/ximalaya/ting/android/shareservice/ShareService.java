/*
 * Process-wide registry and dispatcher for share targets. The single instance, created on first
 * getInstance, fills its list with five built-in targets. Callers can re-init with a
 * ResOfferConfig to change names and icons, add targets, sort them, and start a share either by
 * target object or by enName. Each share first releases the previous target's stored state, then
 * passes the model and a ProxyShareResultCallback to the target; the proxy wraps the caller's
 * callback and is tagged with the target's enName.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.IShareService;
import com.ximalaya.ting.android.shareservice.log.ProxyShareResultCallback;
import com.ximalaya.ting.android.shareservice.log.UploadMessageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @desc 分享服务管理类
 */

public class ShareService implements IShareService {

    private Context context;
    private IShareDstType currentShareType;

    private List<AbstractShareType> shareDstTypes = new ArrayList<AbstractShareType>();
    private boolean inited;

    /**
     * Runs the default init once, so the list holds the five built-in targets before any caller
     * uses it.
     */
    private ShareService() {
        if (!inited) {
            init(null, null);
            inited = true;
        }
    }

    /**
     * The JVM initializes the holder class once, on first access and thread-safely, so this always
     * yields the same instance.
     */
    public static ShareService getInstance() {
        return SingleHolder.instance;
    }

    @Override
    public void share(IShareDstType shareDstType, Activity activity, ShareModel shareModel, IShareResultCallBack modelShareResultCallBack) {
        // Releasing the previous target clears its stored model and callback, so a late result
        // from an earlier share reaches no callback; a null target still becomes current.
        releaseShareTypeCallback(currentShareType);
        currentShareType = shareDstType;
        if (shareDstType != null) {
            shareDstType.doShareAction(activity, shareModel,
                    new ProxyShareResultCallback(shareDstType.getEnName(), modelShareResultCallBack));
        }
    }

    @Override
    public void releaseShareTypeCallback(IShareDstType shareDstType) {
        if (shareDstType != null) {
            shareDstType.releaseData();
        }
    }

    @Override
    public void share(String shareDstTypeEnName, Activity activity, ShareModel shareModel, IShareResultCallBack modelShareResultCallBack) {
        // Lookup is by exact enName; a null name, or an unknown name after initialization, returns
        // without calling the callback.
        if (shareDstTypeEnName != null) {
            AbstractShareType shareType = queryShareType(shareDstTypeEnName);
            if (shareType != null) {
                share(shareType, activity, shareModel, modelShareResultCallBack);
            } else {
                // Only before initialization: build the defaults, then retry the lookup through
                // this same method.
                if (!inited) {
                    init(null,null);
                    share(shareDstTypeEnName, activity, shareModel, modelShareResultCallBack);
                }
            }

        }
    }

    @Override
    public List<AbstractShareType> getShareDstTypes() {
        // Returns the live list, not a copy, so changes made by the caller affect lookup and later
        // shares by name.
        return shareDstTypes;
    }

    @Override
    public void addShareType(AbstractShareType shareDstType) {
        // contains relies on AbstractShareType.equals, so a target whose enName already exists is
        // ignored even if it is a different class.
        if (shareDstTypes.contains(shareDstType)) {
            return;
        }
        shareDstTypes.add(shareDstType);
    }

    public IShareDstType getCurrentShareType() {
        return currentShareType;
    }

    @Override
    public AbstractShareType queryShareType(String typeEnName) {
        // Linear scan returning the first target whose enName matches, or null.
        for (int i = 0; i < shareDstTypes.size(); i++) {
            if (shareDstTypes.get(i).getEnName().equals(typeEnName)) {
                return shareDstTypes.get(i);
            }
        }
        return null;
    }

    @Override
    public void init(Context context) {
        init(context, null);
    }

    /**
     * @desc 开启或关闭 log 上传
     */
    public void enableUploadLog(boolean isAllow) {
        UploadMessageHandler.getInstance().enableUpload(isAllow);
    }

    @Override
    public synchronized void init(Context context, ResOfferConfig shareConfig) {
        // Once initialized, a call without a config does nothing; a call with a config always
        // rebuilds.
        if (inited) {
            if (shareConfig == null) {
                return;
            }
        }

        if (shareConfig != null) {
            //重新初始化
            shareDstTypes.clear();

            // Overrides are written into the shared CommonShareType enum entries, so they persist
            // and are picked up by every target built from those entries, including the ones
            // created below.
            String newTitle = shareConfig.getnWeixinCircle();
            if (newTitle != null) {
                IShareDstType.CommonShareType.TYPE_WX_CIRCLE.setTitle(newTitle);
            }
            int newResId = shareConfig.getrWeixinCircle();
            if (newResId > 0) {
                IShareDstType.CommonShareType.TYPE_WX_CIRCLE.setIconResId(newResId);
            }

            newTitle = shareConfig.getnWeixin();
            if (newTitle != null) {
                IShareDstType.CommonShareType.TYPE_WX.setTitle(newTitle);
            }
            newResId = shareConfig.getrWeixin();
            if (newResId > 0) {
                IShareDstType.CommonShareType.TYPE_WX.setIconResId(newResId);
            }

            newTitle = shareConfig.getnSina();
            if (newTitle != null) {
                IShareDstType.CommonShareType.TYPE_SINA_WB.setTitle(newTitle);
            }
            newResId = shareConfig.getrSina();
            if (newResId > 0) {
                IShareDstType.CommonShareType.TYPE_SINA_WB.setIconResId(newResId);
            }

            newTitle = shareConfig.getnQQ();
            if (newTitle != null) {
                IShareDstType.CommonShareType.TYPE_QQ.setTitle(newTitle);
            }
            newResId = shareConfig.getrQQ();
            if (newResId > 0) {
                IShareDstType.CommonShareType.TYPE_QQ.setIconResId(newResId);
            }

            newTitle = shareConfig.getnQQZone();
            if (newTitle != null) {
                IShareDstType.CommonShareType.TYPE_QZONE.setTitle(newTitle);
            }
            newResId = shareConfig.getrQQZone();
            if (newResId > 0) {
                IShareDstType.CommonShareType.TYPE_QZONE.setIconResId(newResId);
            }

        }

        // On every path that gets here, the list ends with exactly the five built-in targets in
        // the order below, and any target added through addShareType is dropped.
        if (shareDstTypes.size() > 0) {
            shareDstTypes.clear();
        }

        shareDstTypes.add(new ShareToWXCircle(IShareDstType.CommonShareType.TYPE_WX_CIRCLE));
        shareDstTypes.add(new ShareToWX(IShareDstType.CommonShareType.TYPE_WX));
        shareDstTypes.add(new ShareToSinaWB(IShareDstType.CommonShareType.TYPE_SINA_WB));
        shareDstTypes.add(new ShareToQQ(IShareDstType.CommonShareType.TYPE_QQ));
        shareDstTypes.add(new ShareToQZone(IShareDstType.CommonShareType.TYPE_QZONE));

    }

    @Override
    public void sortShareDstType(List<AbstractShareType> abstractShareTypes) {
        if (abstractShareTypes == null) {
            return;
        }

        // Sorts the given list in place by ascending index, with null entries first.
        Collections.sort(abstractShareTypes, new Comparator<AbstractShareType>() {
            @Override
            public int compare(AbstractShareType o1, AbstractShareType o2) {
                if (o1 == null) {
                    return -1;
                }

                if (o2 == null) {
                    return 1;
                }
                return o1.getIndex() < o2.getIndex() ? -1 : 1;
            }
        });
    }

    static class SingleHolder {
        public static ShareService instance = new ShareService();
    }


}
