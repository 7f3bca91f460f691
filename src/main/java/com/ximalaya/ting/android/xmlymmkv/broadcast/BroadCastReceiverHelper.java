/*
 * Registers and unregisters the save, delete, update and global-refresh broadcast receivers on one
 * Context, guarding against registering any receiver twice. Registered and blocked state live in
 * static flags, so every helper instance in the process shares them, while the receiver objects
 * belong to each instance. Blocking a type unregisters its receiver if needed and makes later
 * register calls for that type return false until it is unblocked. The int codes are 0 for all, 1
 * for save, 2 for delete and 3 for update; any other value does nothing.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.DeleteBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.GlobalRefreshBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.SaveBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.UpdateBroadCastReceiver;

public class BroadCastReceiverHelper {
    private static final String TAG = "XmMMKV_BroadCastReceiverHelper";
    /**
     * The has flags record current registration and the block flags veto it. All of them are
     * static, so they hold per process, not per helper.
     */
    private static boolean hasRefreshReceiver = false;
    private static boolean hasSaveReceiver = false;
    private static boolean hasDeleteReceiver = false;
    private static boolean hasUpdateReceiver = false;
    private static boolean blockSaveReceiver = false;
    private static boolean blockDeleteReceiver = false;
    private static boolean blockUpdateReceiver = false;
    private GlobalRefreshBroadCastReceiver globalRefreshBroadCastReceiver;
    private SaveBroadCastReceiver saveBroadCastReceiver;
    private DeleteBroadCastReceiver deleteBroadCastReceiver;
    private UpdateBroadCastReceiver updateBroadCastReceiver;
    private Context context;

    /**
     * Creates one receiver of each kind up front, and register and unregister reuse these same
     * objects, because unregisterReceiver must be given the object that was registered.
     */
    public BroadCastReceiverHelper(Context context) {
        this.context = context;
        saveBroadCastReceiver = new SaveBroadCastReceiver();
        deleteBroadCastReceiver = new DeleteBroadCastReceiver();
        updateBroadCastReceiver = new UpdateBroadCastReceiver();
        globalRefreshBroadCastReceiver = new GlobalRefreshBroadCastReceiver();
    }

    /**
     * @param action 0-ALL, 1-Save, 2-Delete, 3-Update
     */
    public boolean register(int action) {
        // Code 0 always reports true, even if some types are blocked and were skipped. Codes 1 to
        // 3 report false only when that type is blocked, and unknown codes return false.
        boolean result = false;
        switch (action) {
            case 0:
                registerAll();
                result = true;
                break;
            case 1:
                result = registerSaveBroadCastReceiver();
                break;
            case 2:
                result = registerDeleteBroadCastReceiver();
                break;
            case 3:
                result = registerUpdateBroadCastReceiver();
                break;
            default:
                break;
        }
        return result;
    }


    public void registerAll() {
        registerSaveBroadCastReceiver();
        registerDeleteBroadCastReceiver();
        registerUpdateBroadCastReceiver();
    }

    /**
     * Clears every block flag first; otherwise registerAll would skip the blocked types.
     */
    public void registerAllAfterUnblockAll() {
        unblockAllBroadCastReceiver();
        registerAll();
    }

    /**
     * The refresh receiver has no code in register, registerAll or the block flags. It is managed
     * only through this method and unregisterRefreshBroadCastReceiver.
     */
    public void registerRefreshBroadCastReceiver() {
        if (!hasRefreshReceiver) {
            registerAppReceiver(globalRefreshBroadCastReceiver, createFilter(GlobalRefreshBroadCastReceiver.MMKV_BROADCAST_ACTION));
            Log.i("XmMMKV_BroadCastReceive", "GlobalRefreshBroadCastReceiver registered.");
            hasRefreshReceiver = true;
        }
    }

    private boolean registerSaveBroadCastReceiver() {
        // Blocking always unregisters first, so a blocked type is refused here and never
        // registered.
        if (blockSaveReceiver) {
            return false;
        }
        // A repeat call skips registration but still returns true, so callers may call this any
        // number of times.
        if (!hasSaveReceiver) {
            registerAppReceiver(saveBroadCastReceiver, createFilter(SaveBroadCastReceiver.MMKV_BROADCAST_ACTION));
            Log.i("XmMMKV_BroadCastReceive", "SaveBroadCastReceiver registered.");
            hasSaveReceiver = true;
        }
        return true;
    }

    private boolean registerDeleteBroadCastReceiver() {
        if (blockDeleteReceiver) {
            return false;
        }
        if (!hasDeleteReceiver) {
            registerAppReceiver(deleteBroadCastReceiver, createFilter(DeleteBroadCastReceiver.MMKV_BROADCAST_ACTION));
            Log.i("XmMMKV_BroadCastReceive", "DeleteBroadCastReceiver registered.");
            hasDeleteReceiver = true;
        }
        return true;
    }

    private boolean registerUpdateBroadCastReceiver() {
        if (blockUpdateReceiver) {
            return false;
        }
        if (!hasUpdateReceiver) {
            registerAppReceiver(updateBroadCastReceiver, createFilter(UpdateBroadCastReceiver.MMKV_BROADCAST_ACTION));
            Log.i("XmMMKV_BroadCastReceive", "UpdateBroadCastReceiver registered.");
            hasUpdateReceiver = true;
        }
        return true;
    }



    /**
     * Unlike blocking, unregistering leaves the type free, so the next register call for it
     * succeeds. Unknown codes do nothing.
     */
    public void unregister(int action) {
        switch (action) {
            case 0:
                unregisterAll();
                break;
            case 1:
                unregisterSaveBroadCastReceiver();
                break;
            case 2:
                unregisterDeleteBroadCastReceiver();
                break;
            case 3:
                unregisterUpdateBroadCastReceiver();
                break;
            default:
                break;
        }
    }

    public void unregisterAll() {
        unregisterSaveBroadCastReceiver();
        unregisterDeleteBroadCastReceiver();
        unregisterUpdateBroadCastReceiver();
    }


    public void unregisterRefreshBroadCastReceiver() {
        // The flag check keeps unregisterReceiver from being called on a receiver that is not
        // registered, which Android rejects with an IllegalArgumentException.
        if (hasRefreshReceiver) {
            context.unregisterReceiver(globalRefreshBroadCastReceiver);
            Log.i("XmMMKV_BroadCastReceive", "globalRefreshBroadCastReceiver unregistered.");
            hasRefreshReceiver = false;
        }
    }

    private void unregisterSaveBroadCastReceiver() {
        if (hasSaveReceiver) {
            context.unregisterReceiver(saveBroadCastReceiver);
            hasSaveReceiver = false;
        }
    }

    private void unregisterDeleteBroadCastReceiver() {
        if (hasDeleteReceiver) {
            context.unregisterReceiver(deleteBroadCastReceiver);
            hasDeleteReceiver = false;
        }
    }

    private void unregisterUpdateBroadCastReceiver() {
        if (hasUpdateReceiver) {
            context.unregisterReceiver(updateBroadCastReceiver);
            hasUpdateReceiver = false;
        }
    }


    /**
     * Uses the same codes as register. A block lasts through any number of register calls until
     * the matching unblock.
     */
    public void blockBroadCastReceiver(int type) {
        switch (type) {
            case 0:
                blockAllBroadCastReceiver();
                break;
            case 1:
                blockSaveBroadCastReceiver();
                break;
            case 2:
                blockDeleteBroadCastReceiver();
                break;
            case 3:
                blockUpdateBroadCastReceiver();
                break;
            default:
                break;
        }
    }

    public void blockAllBroadCastReceiver() {
        blockSaveBroadCastReceiver();
        blockDeleteBroadCastReceiver();
        blockUpdateBroadCastReceiver();
    }

    private void blockSaveBroadCastReceiver() {
        if (hasSaveReceiver) {
            unregisterSaveBroadCastReceiver();
        }
        // The block flag is set even if the receiver was not registered, so a later register call
        // for this type is still refused.
        blockSaveReceiver = true;
    }

    private void blockDeleteBroadCastReceiver() {
        if (hasDeleteReceiver) {
            unregisterDeleteBroadCastReceiver();
        }
        blockDeleteReceiver = true;
    }

    private void blockUpdateBroadCastReceiver() {
        if (hasUpdateReceiver) {
            unregisterUpdateBroadCastReceiver();
        }
        blockUpdateReceiver = true;
    }


    /**
     * Only clears block flags and registers nothing, so callers must call register afterwards, as
     * registerAllAfterUnblockAll does.
     */
    public void unblockBroadCastReceiver(int type) {
        switch (type) {
            case 0:
                unblockAllBroadCastReceiver();
                break;
            case 1:
                unblockSaveBroadCastReceiver();
                break;
            case 2:
                unblockDeleteBroadCastReceiver();
                break;
            case 3:
                unblockUpdateBroadCastReceiver();
                break;
            default:
                break;
        }
    }

    public void unblockAllBroadCastReceiver() {
        unblockSaveBroadCastReceiver();
        unblockDeleteBroadCastReceiver();
        unblockUpdateBroadCastReceiver();
    }

    private void unblockSaveBroadCastReceiver() {
        blockSaveReceiver = false;
    }

    private void unblockDeleteBroadCastReceiver() {
        blockDeleteReceiver = false;
    }

    private void unblockUpdateBroadCastReceiver() {
        blockUpdateReceiver = false;
    }


    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 (TIRAMISU) the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other
        // apps out. Earlier versions instead require senders to hold a permission whose name is
        // built from the package name; the null handler runs onReceive on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private IntentFilter createFilter(String action) {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(action);
        return mIntentFilter;
    }
}
