/*
 * Static registry through which the host reaches each live business module's action object. A
 * module stores its implementation with a setter, and callers fetch it with the matching getter.
 * Every getter backed by a field fails fast with a NullPointerException carrying a "not be init"
 * message when nothing was set, so the setter must run before any call to that getter. The fields
 * are process-wide statics.
 */
package com.ximalaya.ting.android.live.host.liverouter;

import com.ximalaya.ting.android.live.host.liverouter.anchor.IAnchorAction;
import com.ximalaya.ting.android.live.host.liverouter.chitchat.IChitchatAction;
import com.ximalaya.ting.android.live.host.liverouter.conch.IConchAction;
import com.ximalaya.ting.android.live.host.liverouter.hall.IHallAction;
import com.ximalaya.ting.android.live.host.liverouter.ktv.IKtvAction;
import com.ximalaya.ting.android.live.host.liverouter.lamia.ILamiaAction;
import com.ximalaya.ting.android.live.host.liverouter.listen.IListenAction;
import com.ximalaya.ting.android.live.host.liverouter.video.IVideoAction;
import com.ximalaya.ting.android.live.host.liverouter.videoanchor.IVideoAnchorAction;

import java.util.Objects;

public class LiveRouter {
    /**
     * One slot per business. A setter called with null empties the slot, so the next get throws
     * again.
     */
    private static IKtvAction sKtvAction;
    private static IListenAction sListenAction;
    private static ILamiaAction sLamiaAction;
    private static IVideoAction sVideoAction;
    private static IVideoAnchorAction sVideoAnchorAction;
    private static IAnchorAction sAnchorAction;
    private static IConchAction sConchAction;
    private static IChitchatAction sChitchatAction;

    public static IHallAction getHallAction()throws Exception{
        return null;
    }

    /**
     * Overwrites any earlier implementation without checking.
     */
    public static void setKtvAction(IKtvAction ktvAction) {
        sKtvAction = ktvAction;
    }

    public static void setLamiaAction(ILamiaAction lamiaAction) {
        sLamiaAction = lamiaAction;
    }

    public static void setVideoAction(IVideoAction videoAction) {
        sVideoAction = videoAction;
    }

    public static void setVideoAnchorAction(IVideoAnchorAction videoAnchorAction) {
        sVideoAnchorAction = videoAnchorAction;
    }

    /**
     * Declares no checked exception, so callers need no try block, but it still throws
     * NullPointerException when the slot is unset.
     */
    public static IListenAction getListenAction(){
        Objects.requireNonNull(sListenAction,"sListenAction not be init");
        return sListenAction;
    }

    public static void setListenAction(IListenAction listenAction) {
       sListenAction=listenAction;
    }

    public static void setAnchorAction(IAnchorAction action){
        sAnchorAction = action;
    }

    public static IAnchorAction getAnchorAction()throws Exception{
        Objects.requireNonNull(sAnchorAction,"sAnchorAction not be init");
        return sAnchorAction;
    }

    /**
     * Declares throws Exception, yet the only failure raised here is the unchecked
     * NullPointerException from requireNonNull; callers must still catch or rethrow Exception.
     */
    public static IKtvAction getKtvAction()throws Exception {
        Objects.requireNonNull(sKtvAction,"sKtvAction not be init");
        return sKtvAction;
    }

    public static ILamiaAction getLamiaAction()throws Exception{
        Objects.requireNonNull(sLamiaAction,"sLamiaAction not be init");
        return sLamiaAction;
    }

    public static IVideoAction getVideoAction()throws Exception{
        Objects.requireNonNull(sVideoAction,"sVideoAction not be init");
        return sVideoAction;
    }

    public static IVideoAnchorAction getVideoAnchorAction()throws Exception{
        Objects.requireNonNull(sVideoAnchorAction,"IVideoAnchorAction not be init");
        return sVideoAnchorAction;
    }

    public static void setConchAction(IConchAction action){
        sConchAction = action;
    }

    public static IConchAction getConchAction()throws Exception{
        Objects.requireNonNull(sConchAction,"IConchAction not be init");
        return sConchAction;
    }

    /**
     * Like getListenAction, declares no checked exception and throws NullPointerException when
     * unset.
     */
    public static IChitchatAction getChitchatAction(){
        Objects.requireNonNull(sChitchatAction,"sChitchatAction not be init");
        return sChitchatAction;
    }

    public static void setChitchatAction(IChitchatAction action){
        sChitchatAction = action;
    }

}
