// Part of the NewbieGuide stand-in (see com.app.hubert.guide.NewbieGuide): shows the pages one at a
// time as an overlay on the fragment's activity and removes it at the end, on remove() or when the
// fragment's view goes.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import app.ui.lifecycle.observer.GuideBuilder;
import app.ui.lifecycle.observer.impl.FragmentLifecycleAdapter;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private static final int BACKGROUND = 0xb2000000;
    private final Builder builder;
    private FrameLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.fragment.requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (overlay != null || builder.guidePages.isEmpty()) return;
        // A null label goes through as the preference key here, while NewbieGuide's own builder
        // throws IllegalArgumentException when no label was set, before anything shows.
        if (!builder.alwaysShow && prefs.getBoolean(builder.label, false)) return;
        ViewGroup content = builder.fragment.requireActivity().findViewById(android.R.id.content);
        overlay = new FrameLayout(content.getContext());
        overlay.setBackgroundColor(BACKGROUND);
        overlay.setClickable(true);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GuideBuilder.create(builder.fragment).observe(new FragmentLifecycleAdapter() {
            @Override
            public void release() {
                remove();
            }
        });
        prefs.edit().putBoolean(builder.label, true).apply();
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.guidePages.get(index);
        overlay.removeAllViews();
        View view = LayoutInflater.from(overlay.getContext()).inflate(page.layoutResId, overlay, false);
        overlay.addView(view);
        for (int id : page.clickToDismissIds) {
            View target = view.findViewById(id);
            if (target != null) target.setOnClickListener(v -> showNextPage());
        }
        overlay.setOnClickListener(page.everywhereCancelable ? v -> showNextPage() : null);
        if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(view, this);
        if (builder.onPageChangedListener != null) builder.onPageChangedListener.onPageChanged(index);
    }

    private void showNextPage() {
        if (overlay == null) return;
        if (current + 1 < builder.guidePages.size()) showPage(current + 1);
        else remove();
    }

    public void remove() {
        if (overlay == null) return;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        overlay = null;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
