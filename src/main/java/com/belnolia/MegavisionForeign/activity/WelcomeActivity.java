/*
 * Shows the welcome layout and asks for permission to write external storage. Once it is granted,
 * after a short delay the activity replaces itself with the main screen. If it is denied, nothing
 * further happens and the welcome screen stays.
 */
package com.belnolia.MegavisionForeign.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.utils.DrawableColorUtil;
import com.belnolia.utils.PermissionUtils;

/**
 * <p>Title:WelcomeActivity</p>
 * 欢迎页面
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DrawableColorUtil.setStatus(this);
        setContentView(R.layout.layout_welcome);
        int flags = getIntent().getFlags();
        // This flag marks a launch that brought an existing task forward; closing here avoids a
        // second welcome screen, and the return skips the permission request.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        PermissionUtils.requestPermission(this, new PermissionUtils.OnRequestPermissionListener() {
            @Override
            public void onGranted() {
                // Keeps the welcome layout visible for two seconds once storage permission is
                // granted, without blocking the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Finishing first keeps the welcome screen off the back stack, so Back from
                    // the main screen does not return here.
                    finish();
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                }, 2000);
            }

            @Override
            public void onDenied(boolean never) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
