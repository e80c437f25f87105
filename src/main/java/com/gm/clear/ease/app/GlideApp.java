package com.gm.clear.ease.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import u314bu314au314bu314cu314bu3149u314b.u3149u314bu314bu314bu314bu314c.u314bu3149u3149u314au314au314bu314au3149u3149u314c.u3149u314bu314bu314bu314bu314c;
import u314bu314au314bu314cu314bu3149u314b.u3149u314bu314bu314bu314bu314c.u314bu3149u3149u314au314au314bu314au3149u3149u314c.u314bu314bu314cu314cu314cu314au3149u314cu314cu314a_2;

/**
 * Static entry point. Every method only forwards to u3149u314bu314bu314bu314bu314c and keeps no
 * state of its own.
 */
public final class GlideApp {

    @NonNull
    public static u3149u314bu314bu314bu314bu314c get(@NonNull Context context) {
        return u3149u314bu314bu314bu314bu314c.ㅉㅋㅋㅋㅋㅌ(context);
    }

    /**
     * Meant for tests only. The lint warning for calling test-only code is suppressed here.
     */
    @SuppressLint("VisibleForTests")
    @Deprecated
    @VisibleForTesting
    public static void init(u3149u314bu314bu314bu314bu314c glide) {
        u3149u314bu314bu314bu314bu314c.ㅉㅋㅋㅊㅊㅊ(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        u3149u314bu314bu314bu314bu314c.ㅊㅊㅉㅌㅊㅋㅌㅊ();
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Each with() overload casts the delegate's result to GlideRequests. Any other return type
        // throws ClassCastException.
        return (GlideRequests) u3149u314bu314bu314bu314bu314c.ㅊㅉㅋㅋㅊㅊㅌ(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) u3149u314bu314bu314bu314bu314c.ㅉㅊㅌㅊㅋㅌㅊㅋㅌ(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) u3149u314bu314bu314bu314bu314c.ㅉㅊㅌㅌㅉㅉㅊㅉ(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) u3149u314bu314bu314bu314bu314c.ㅊㅌㅋㅊㅊㅋㅉㅋ(fragment);
    }

    /**
     * Takes the deprecated platform android.app.Fragment. New code should prefer the androidx
     * Fragment overload.
     */
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) u3149u314bu314bu314bu314bu314c.ㅌㅊㅋㅌㅌㅋㅉㅊㅋ(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) u3149u314bu314bu314bu314bu314c.ㅊㅊㅋㅊㅉ(view);
    }

    /**
     * Returns null as annotated, so callers must check before using the directory.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return u3149u314bu314bu314bu314bu314c.ㅉㅉㅋㅊㅋㅌㅋㅊㅊ(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return u3149u314bu314bu314bu314bu314c.ㅉㅉㅌㅌㅌㅉ(context, cacheName);
    }

    /**
     * A second test-only init that takes a context and an emitter instead of an instance.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull u314bu314bu314cu314cu314cu314au3149u314cu314cu314a_2 emitter) {
        u3149u314bu314bu314bu314bu314c.ㅋㅉㅊㅉㅉㅌㅉㅋ(context, emitter);
    }
}
