/*
 * Checks a map of runtime permissions to tip string resource ids, requests the ones not yet
 * granted, and handles the answer in a handler registered through the supplied callback object
 * before the system request is made. That handler tells the listener whether anything is still
 * missing and collects the tip strings of denied permissions. The tips are joined into one dialog
 * whose OK button opens the app's settings page. The check itself returns true only when nothing
 * needs to be requested.
 */
package com.ximalaya.ting.android.main.util.other;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionManage {
    /**
     * Passed to requestPermissions and matched in the result handler, so results carrying any
     * other request code are ignored.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 123;

    /**
     * 用于检测是否拥有某些权限，如果没有有些权限，自动获取
     *
     * @param activity     上下文
     * @param callBack     用于接收权限申请结果
     * @param permissions  待检测权限名称与权限弹窗提醒res的映射
     * @param listener     权限需要用户操作并答复后，触发此回调
     * @return 只要有一个权限没获取到，返回false，否则返回true
     */
    public static boolean checkPermission(Activity activity,IMainFunctionAction.ISetRequestPermissionCallBack callBack, Map<String,Integer> permissions, final IMainFunctionAction.IPermissionListener listener){
        // On unusable input the listener is told the user rejected, and is given the original map,
        // which may be null.
        if(activity == null || activity.isFinishing() || callBack == null|| permissions==null || permissions.isEmpty()){
            if(listener!=null){
                listener.userReject(permissions);
            }
            return false;
        }

        // 保存 从未询问过 的权限集合
        final Map<String,Integer> neverAskPermissions = new HashMap<>();
        // 保存 弹窗询问的 权限集合
        final List<String> needRequestPermissions = new ArrayList<>();
        // 保存 需要弹窗的权限 键值对
        final Map<String,Integer> needShowToastPermissions = new HashMap<>();

        //检测所有权限的获取状态
        for(Map.Entry<String,Integer> entry : permissions.entrySet()) {
            String permission = entry.getKey();
            try {
                // If this check throws, the permission is skipped, so it is neither requested nor
                // reported to the listener.
                int ret = ContextCompat.checkSelfPermission(activity.getBaseContext(), permission);
                if (ret != PackageManager.PERMISSION_GRANTED){
                    needRequestPermissions.add(permission);
                    needShowToastPermissions.put(permission,entry.getValue());

                    // 检测 在权限框中 选择了'不再提示'，当缺少 这个权限 并且检测不到
                    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    if(!shouldShowRequestPermissionRationale){
                        neverAskPermissions.put(permission,entry.getValue());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //  如果需要询问 的 权限数量为0，说明都获取了
        if(ToolUtil.isEmptyCollects(needRequestPermissions)){
            if(listener!=null){
                listener.havedPermissionOrUseAgree();
            }
            return true;
        }

        callBack.setPermission((requestActivity, requestCode, permissions1, grantResults) -> {
            // A result for another or finishing activity is reported as a rejection of the whole
            // original map.
            if(requestActivity != activity || requestActivity == null || requestActivity.isFinishing()){
                if(listener!=null){
                    listener.userReject(permissions);
                }
                return;
            }
            if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
                Set<Integer> notGetPermissionTips = new HashSet<>();

                // Indexing permissions1 by grantResults is only valid when it has at least as many
                // entries.
                if(grantResults != null && grantResults.length>0 && permissions1 != null && permissions1.length >= grantResults.length){
                    for(int i=0;i<grantResults.length;i++){
                        // 获取权限失败的，并且保存的权限列表包含当前key则需要弹窗提示,那么通知 用户拒绝
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED && permissions.containsKey(permissions1[i])) {
                            notGetPermissionTips.add( permissions.get(permissions1[i]));
                        }
                        // 用户允许开启权限后， 则移除已获取到的权限
                        if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                            // A granted permission loses both its listener entry and its tip. For
                            // example, with CAMERA and STORAGE missing and only CAMERA granted,
                            // the listener receives just STORAGE.
                            neverAskPermissions.remove(permissions1[i]);
                            needShowToastPermissions.remove(permissions1[i]);
                        }
                    }
                }

                // Tips for permissions with no rationale are shown even if absent from the result
                // arrays; the set merges duplicate resource ids.
                for(Map.Entry<String,Integer> permissionNeverEntry : neverAskPermissions.entrySet()) {
                    notGetPermissionTips.add(permissionNeverEntry.getValue());
                }

                if(listener!=null){
                    // Missing permissions that the result did not mention also stay in this map
                    // and count as rejected.
                    if(needShowToastPermissions.size()>0){
                        listener.userReject(needShowToastPermissions);
                    }else{
                        listener.havedPermissionOrUseAgree();
                    }
                }
                showPermissionToast(requestActivity,notGetPermissionTips);
            }
        });


        try {
            ActivityCompat.requestPermissions(activity,needRequestPermissions.toArray(new String[needRequestPermissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is asynchronous, so false here means the outcome will arrive later through
        // the registered handler.
        return false;

    }



    private static void showPermissionToast(final Activity activity, Set<Integer> resIds) {
        // Nothing is shown when there are no tips, or when every id is null.
        if (ToolUtil.isEmptyCollects(resIds)) return;

        final StringBuilder permissionsBuilder = new StringBuilder();
        for (Integer resId : resIds) {
            if (resId == null) {
                continue;
            }
            permissionsBuilder.append(activity.getResources().getString(resId));
            // Each tip gets its own line, and the settings instruction is appended after the last
            // tip.
            permissionsBuilder.append("\r\n");
        }
        if (permissionsBuilder.length() == 0) return;

        permissionsBuilder.append("请在【设置-应用信息页-权限】中重新授权");

        new DialogBuilder<>(activity).setMessage(permissionsBuilder.toString()).setOkBtn("去设置", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                try {
                    // Failures while opening the app details page are only printed.
                    DeviceUtil.showInstalledAppDetails(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).showConfirm();
    }
}
