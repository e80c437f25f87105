// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.RxPermissions (not served by the
// registries here): requests permissions through a headless child fragment of the given fragment
// and emits one Permission for them all: granted when every one is, with the rationale flag when
// any has it.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Given no permissions, this stub emits one Permission that is granted and names nothing,
     * while RxPermissions throws IllegalArgumentException when asked for none.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            List<String> names = new ArrayList<>();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                names.add(p.name);
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(String.join(", ", names), granted, rationale);
        });
    }

    private Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> toAsk = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    toAsk.add(name);
                }
            }
            if (toAsk.isEmpty()) {
                emitter.onComplete();
            } else {
                requestFragment().request(toAsk.toArray(new String[0]), emitter);
            }
        });
    }

    private RxPermissionsFragment requestFragment() {
        FragmentManager fm = fragment.getChildFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }
}
