/*
 * Stand-in for com.hjq.permissions.XXPermissions of the XXPermissions library
 * (github.com/getActivity/XXPermissions), which no registry here serves. A small working
 * replacement with only the members the app calls: it checks runtime permissions with
 * ContextCompat, asks for them through the platform from a headless fragment and reports the
 * user's answer to an OnPermissionCallback.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static final String TAG = "XXPermissions";
    private static final String FRAGMENT_TAG = "com.hjq.permissions.RequestFragment";
    private static final int REQUEST_CODE = 1025;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * True when every permission is granted (an empty list is).
     */
    public static boolean isGrantedPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for the permissions and reports the answer to callback on the main thread.
     * Permissions already granted are reported at once. The activity (an AppCompatActivity
     * here) gets a headless fragment, which makes the request once it resumes.
     */
    @SuppressWarnings("deprecation")
    public void request(OnPermissionCallback callback) {
        String[] asked = permissions.toArray(new String[0]);
        if (isGrantedPermissions(activity, asked)) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "request: activity is finishing, nothing asked");
            return;
        }
        SupportRequestFragment fragment = new SupportRequestFragment();
        fragment.permissions = asked;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Opens the system settings page of this app, where the user can grant what was refused.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no settings page for " + permissions);
        }
    }

    /**
     * Splits the platform's answer into granted and refused. Empty results mean the request was
     * cancelled: everything counts as refused, not for good.
     */
    private static void deliver(Activity activity, String[] asked, String[] permissions,
                                int[] grantResults, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        if (permissions == null || grantResults == null || grantResults.length == 0) {
            callback.onDenied(new ArrayList<>(Arrays.asList(asked)), false);
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                if (activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    /**
     * Headless androidx fragment that makes one request and removes itself on the answer. One
     * re-created by the system has no callback and just removes itself.
     */
    @SuppressWarnings("deprecation")
    public static final class SupportRequestFragment extends androidx.fragment.app.Fragment {
        String[] permissions;
        OnPermissionCallback callback;
        private boolean requested;

        public SupportRequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                remove();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!requested && callback != null) {
                requested = true;
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            OnPermissionCallback cb = callback;
            callback = null;
            Activity activity = getActivity();
            remove();
            deliver(activity, this.permissions, permissions, grantResults, cb);
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
