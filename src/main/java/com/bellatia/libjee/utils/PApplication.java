/*
 * Keeps a static reference to the single Application object, set in its constructor when the
 * process creates it, so code without a Context can reach it. Until that happens the getters
 * return null. recursiveRecycle is a separate helper that walks a view tree depth-first, clearing
 * backgrounds and image drawables and detaching the children of plain view groups.
 */
package com.bellatia.libjee.utils;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * The application object, reachable from anywhere once the process has created it.
 */
public class PApplication extends Application {

    private static PApplication instance;

    public PApplication() {
        instance = this;
    }

    public static PApplication getInstance() {
        return instance;
    }

    /**
     * Returns the application object itself as a Context. getAppContext instead goes through
     * getApplicationContext and checks for null.
     */
    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    /**
     * Drops the drawables and children of a finished screen's view tree.
     */
    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }
        // View.setBackground requires API 16 or later.
        root.setBackground(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are visited before removeAllViews, so every descendant is cleared before it
            // is detached.
            for (int index = 0; index < group.getChildCount(); ++index) {
                recursiveRecycle(group.getChildAt(index));
            }
            // AdapterView throws on removeAllViews, so its children stay attached and are left to
            // its adapter.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }
}
