/*
 * Stand-in for the RxPermissions library (not served). request() asks the system whether the
 * permissions are granted and emits its answer; for those that are not, it asks the user through
 * the system dialog, so that a later request can pass.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                // Emits false at once without awaiting the dialog, unlike RxPermissions, which
                // emits after the user answers.
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
