/*
 * Wraps the XXPermissions library so callers get a simple two-callback listener, which may be
 * null. If every requested permission is already held, onGranted fires at once without any dialog.
 * Otherwise the library's request result is translated: any grant reports onGranted, and a denial
 * reports onDenied with the never flag. A permanent denial also opens the app's permission
 * settings page.
 */
package com.belnolia.utils;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限申请
 */
public class PermissionUtils {
    public final static String TAG = "PermissionUtils";
    /**
     * 申请所需权限
     */
    public static void requestPermission( AppCompatActivity activity, OnRequestPermissionListener listener, String... permissions) {
        // This check runs before any request, so already-held permissions report onGranted
        // synchronously inside this call.
        if (XXPermissions.isGrantedPermissions(activity, permissions)) {
            if (listener != null)
                listener.onGranted();
        } else {
            XXPermissions.with(activity)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only part of the list was granted; this is just
                            // logged, and the listener still receives onGranted.
                            if (!all) {
                                Log.w("Belnolia","获取部分权限成功，但部分权限未正常授予");
                            }
                            if (listener != null)
                                listener.onGranted();
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial passes true to onDenied and also opens the app's
                            // permission settings page.
                            if (never) {
                                // The listener is told before the settings page is launched.
                                if (listener != null)
                                    listener.onDenied(true);
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(activity, permissions);
                            } else {
                                if (listener != null)
                                    listener.onDenied(false);
                            }
                        }
                    });
        }
    }

    /**
     * Callers implement this instead of the library callback, so they never see which individual
     * permissions were granted or denied.
     */
    public interface OnRequestPermissionListener {
        /**
         * 可授予全部或者部分授权
         */
        void onGranted();

        /**
         * 全部被拒绝
         *
         * @param never true: 不在询问选项被选中  false: 未被选中
         */
        void onDenied(boolean never);
    }
}
