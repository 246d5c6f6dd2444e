package com.a.a.e;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the root fragment n of a fragment manager, adding one when there is none.
 */
public class k {
    static final String TAG = "com.a.a.e.root";
    private static final k INSTANCE = new k();
    /**
     * Roots whose add is committed but not yet run, so a second call before then finds the same one.
     */
    private final Map<FragmentManager, n> pending = new HashMap<>();

    public static k a() {
        return INSTANCE;
    }

    public n a(FragmentManager fragmentManager) {
        n root = (n) fragmentManager.findFragmentByTag(TAG);
        if (root != null) {
            pending.remove(fragmentManager);
            return root;
        }
        root = pending.get(fragmentManager);
        if (root == null) {
            root = new n();
            pending.put(fragmentManager, root);
            fragmentManager.beginTransaction().add(root, TAG).commitAllowingStateLoss();
        }
        return root;
    }
}
