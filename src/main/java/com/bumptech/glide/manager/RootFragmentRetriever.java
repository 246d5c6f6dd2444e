package com.bumptech.glide.manager;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the root ActivityRequestManagerFragment of a fragment manager, adding one when there is
 * none.
 */
public class RootFragmentRetriever {
    static final String FRAGMENT_TAG = "com.bumptech.glide.manager.root";
    private static final RootFragmentRetriever INSTANCE = new RootFragmentRetriever();
    /**
     * Roots whose add is committed but not yet run, so a second call before then finds the same one.
     */
    private final Map<FragmentManager, ActivityRequestManagerFragment> pending = new HashMap<>();

    public static RootFragmentRetriever get() {
        return INSTANCE;
    }

    public ActivityRequestManagerFragment getRootFragment(FragmentManager fragmentManager) {
        ActivityRequestManagerFragment root = (ActivityRequestManagerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (root != null) {
            pending.remove(fragmentManager);
            return root;
        }
        root = pending.get(fragmentManager);
        if (root == null) {
            root = new ActivityRequestManagerFragment();
            pending.put(fragmentManager, root);
            fragmentManager.beginTransaction().add(root, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return root;
    }
}
