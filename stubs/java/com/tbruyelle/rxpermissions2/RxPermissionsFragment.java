// Part of the RxPermissions stand-in (see RxPermissions.java): the headless fragment that asks the
// system and hands each answer to the waiting emitter.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, ObservableEmitter<Permission>> pending = new HashMap<>();
    /**
     * Each request takes its own code counting up from 42; RxPermissions' fragment uses the fixed
     * code 42 for every request.
     */
    private int nextRequestCode = 42;

    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        int requestCode = nextRequestCode++;
        pending.put(requestCode, emitter);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ObservableEmitter<Permission> emitter = pending.remove(requestCode);
        if (emitter == null) return;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
        }
        emitter.onComplete();
    }
}
