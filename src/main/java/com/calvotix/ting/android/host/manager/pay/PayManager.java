/*
 * Process-wide hub that relays payment and recharge outcomes to registered listeners and to
 * PayStatusUtil, and broadcasts pay results as Intents. Four listener lists, one per callback
 * interface, accept each listener once and ignore null. The success notifications also call
 * PayStatusUtil with flag -1 after the listeners run, while the failure notifications reach the
 * listeners only. sendPayBroadcast packs extras into an Intent whose layout depends on the flag.
 * toAction forwards navigation requests such as batch buy or recharge to PayCallback listeners.
 */
package com.calvotix.ting.android.host.manager.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.ximalaya.ting.android.host.util.PayStatusUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayManager {

    public static final String ACTION = "com.calvotix.ting.android.host.manager.pay.PayManager";

    /**
     * 标识免费收听(试听)
     */
    public static final int PAY_ALBUM_FREE = 0;

    /**
     * 标识付费(部分)
     */
    public static final int PAY_ALBUM_PART = 1;

    /**
     * 标识付费(全集)
     */
    public static final int PAY_ALBUM_WHOLE = 2;


    public static final int PAY_ALBUM_MEMBER = 4;

    /**
     * 专辑的部分会员免费
     */
    public static final int PAY_ALBUM_MEMBER_PART = 5;

    /**
     * 专辑的全集会员免费
     */
    public static final int PAY_ALBUM_MEMBER_WHOLE = 6;

    /**
     * 去充值
     */
    public static final int TO_RECHARGE = 0;

    /**
     * 去付费
     */
    public static final int TO_PAY = 1;

    /**
     * 去充值
     */
    public static final int TO_RECHARGE_CHOOSE = 0;

    /**
     * 无Action，默认跳转
     */
    public static final int TYPE_PAY_DIALOG_DEFAULT = 0;
    /**
     * 捆绑购买
     */
    public static final int TYPE_PAY_DIALOG_BUNDLE_BUY = 1;

    /**
     * 购买单集
     */
    public static final int TYPE_BUY_SINGLE = 1;

    /**
     * 购买专辑
     */
    public static final int TYPE_BUY_ALBUM = 2;

    /**
     * 批量购买
     */
    public static final int TYPE_BUY_BATCH = 3;

    /**
     * 充值
     */
    public static final int TYPE_RECHARGE = 4;

    /**
     * 收听全集
     */
    public static final int TYPE_WHOLE_ALBUM = 5;

    /**
     * 听全集
     */
    public static final int TYPE_ALBUM_WHOLE_MEMBER = 6;

    /**
     * 从H5过来
     */
    public static final int TYPE_FROM_H5 = 7;


    private static volatile PayManager instance;
    /**
     * Copy-on-write lists let a listener add or remove itself while a notify loop runs; the loop
     * keeps iterating the snapshot taken when it started.
     */
    private List<RechargeCallback> rechargeCallbacks = new CopyOnWriteArrayList<>();
    private List<PayCallback> payCallbacks = new CopyOnWriteArrayList<>();
    private List<BatchPayCallback> batchPayCallbacks = new CopyOnWriteArrayList<>();
    private List<BundlePayCallback> bundlePayCallbacks = new CopyOnWriteArrayList<>();

    private PayManager(){

    }

    public static PayManager getInstance(){
        if(instance==null){
            synchronized (PayManager.class){
                if(instance==null){
                    instance=new PayManager();
                }
            }
        }
        return instance;
    }

    public void addRechargeCallback(RechargeCallback callback){
        if(callback==null)return;
        // Duplicates are judged by equals, so a listener added twice is notified once and one
        // remove call unregisters it.
        if(rechargeCallbacks.contains(callback)) return;
        rechargeCallbacks.add(callback);

    }

    public void removeRechargeCallback(RechargeCallback callback){
        if(callback==null)return;
        if(!rechargeCallbacks.contains(callback)) return;
        rechargeCallbacks.remove(callback);
    }

    public void addPayCallback(PayCallback callback){
        if(callback==null)return;
        if(payCallbacks.contains(callback)) return;
        payCallbacks.add(callback);
    }

    public void removePayCallback(PayCallback callback){
        if(callback==null)return;
        if(!payCallbacks.contains(callback)) return;
        payCallbacks.remove(callback);
    }

    public void addBatchPayCallback(BatchPayCallback callback){
        if(callback==null)return;
        if(batchPayCallbacks.contains(callback)) return;
        batchPayCallbacks.add(callback);
    }

    public void removeBatchPayCallback(BatchPayCallback callback){
        if(callback==null)return;
        if(!batchPayCallbacks.contains(callback)) return;
        batchPayCallbacks.remove(callback);
    }

    public void addBundlePayCallback(BundlePayCallback callback){
        if(callback==null)return;
        if(bundlePayCallbacks.contains(callback)) return;
        bundlePayCallbacks.add(callback);
    }

    public void removeBundlePayCallback(BundlePayCallback callback){
        if(callback==null)return;
        if(!bundlePayCallbacks.contains(callback)) return;
        bundlePayCallbacks.remove(callback);
    }

    public void rechargeSuccess(double balance){
        for(RechargeCallback callback:rechargeCallbacks){
            callback.rechargeSuccess(balance);
        }
    }

    public void rechargeFail(String msg){
        for(RechargeCallback callback:rechargeCallbacks){
            callback.rechargeFail(msg);
        }
    }

    public void paySuccess(Track track){
        for(PayCallback callback:payCallbacks){
            callback.paySuccess(track);
        }
        // Passing (Object[]) null hands PayStatusUtil a null args array rather than an array
        // holding one null element.
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    public void batchPaySuccess(List<Track> tracks){
        for(BatchPayCallback callback:batchPayCallbacks){
            callback.batchPaySuccess(tracks);
        }
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    public void albumPaySuccess(long albumId){
        // Whole-album success goes to the batch listeners; PayCallback listeners are not told.
        for(BatchPayCallback callback:batchPayCallbacks){
            callback.albumPaySuccess(albumId);
        }
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    public void bundlePaySuccess(List<Long> albumIds){
        for(BundlePayCallback callback:bundlePayCallbacks){
            callback.bundlePaySuccess(albumIds);
        }
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    /**
     * Unlike the success paths, failure does not notify PayStatusUtil.
     */
    public void payFail(String msg){
        for(PayCallback callback:payCallbacks){
            callback.payFail(msg);
        }
    }

    public void sendPayBroadcast(Context context, int flag, Object... args){
        // PayStatusUtil receives the same flag and args before the broadcast is built.
        PayStatusUtil.getInstance().onPayResult(flag,args);
        //flag:-1代表付费成功

        Intent intent = new Intent(ACTION);
        intent.putExtra("flag", flag);
        // Only an explicit null array reaches here; calling with no args gives an empty array,
        // which matches none of the branches below, so for example flag -1 with no args broadcasts
        // just the flag.
        if (args == null) {
            context.sendBroadcast(intent);
            return;
        }

        if (flag == TYPE_WHOLE_ALBUM) {
            // Requires at least two args, a Long album id then a Boolean; fewer args or other
            // types fail at the index or the cast.
            intent.putExtra("album_id", (Long) args[0]);
            intent.putExtra("success", (Boolean) args[1]);
        } else if (flag == TYPE_ALBUM_WHOLE_MEMBER) {
            // The List must really be an ArrayList of Long for the cast and extra to work;
            // anything else leaves only the flag.
            if (args.length == 1 && args[0] != null && args[0] instanceof List) {
                intent.putExtra("album_id_list", (ArrayList<Long>) args[0]);
            }
        } else if (args.length == 2 && args[1] != null && args[1] instanceof List) {
            // Any flag other than the two above with exactly two args and a List second, e.g.
            // (TYPE_BUY_BATCH, 12L, tracks), yields flag 3, album_id 12 and the track list;
            // args[0] must be a Long and the list must hold Parcelables.
            intent.putParcelableArrayListExtra("track", (ArrayList<? extends Parcelable>) args[1]);
            intent.putExtra("album_id", (Long) args[0]);
        } else if (args.length == 1 && args[0] != null && args[0] instanceof Long) {
            intent.putExtra("album_id", (Long) args[0]);
        }
        context.sendBroadcast(intent);
    }

    public void toAction(int type, Object... args){
        // Types other than TYPE_BUY_BATCH and TYPE_RECHARGE are ignored.
        switch (type){
            case TYPE_BUY_BATCH:
                for(PayCallback callback:payCallbacks){
                    // This break leaves only the for loop; with no listeners registered the args
                    // are never read.
                    if(args==null)break;
                    Object object=args[0];
                    Object object1=args[1];
                    // Only boxed Long values pass, so an Integer album id is skipped silently;
                    // args must hold at least two elements or indexing args[1] throws.
                    if(object!=null&&object instanceof Long
                            &&object1!=null&&object1 instanceof Long){
                        callback.toBatchBuy((long)object,(long)object1);
                    }
                }
                break;

            case TYPE_RECHARGE:
                for(PayCallback callback:payCallbacks){
                    if(args==null)break;
                    Object object1=args[0];
                    // The price must be boxed as a Double; a Float or Integer is ignored.
                    if(object1!=null&&object1 instanceof Double){
                        callback.toRecharge((double) object1);
                    }
                }
                break;

        }
    }


    public interface RechargeCallback{
        void rechargeSuccess(double balance);
        void rechargeFail(String msg);
    }


    /**
     * Besides pay results, these listeners receive the navigation requests issued by toAction.
     */
    public interface PayCallback{
        void paySuccess(Track track);
        void payFail(String msg);
        void toBatchBuy(long albumId,long trackId);
        void toRecharge(double price);

    }

    /**
     * Receives both multi-track purchases and whole-album purchases.
     */
    public interface BatchPayCallback{
        void batchPaySuccess(List<Track> tracks);
        void albumPaySuccess(long albumId);
    }

    public interface BundlePayCallback{
        void bundlePaySuccess(List<Long> albumIds);
    }


}
