package com.bumptech.glide.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Ties an image request manager to the life of the activity that this fragment is added to:
 * forwards start, stop and destroy to its lifecycle and low memory to its request manager.
 */
public class ActivityRequestManagerFragment extends Fragment {
    private RequestManager requestManager;
    private ActivityRequestManagerFragment rootRequestManagerFragment;
    private final RequestManagerTreeNode requestManagerTreeNode = new ChildRequestManagerTreeNode();
    /**
     * Fragments that registered with this one in onAttach; a HashSet, so a fragment added twice is
     * held once and removal needs no count.
     */
    private final HashSet<ActivityRequestManagerFragment> childRequestManagerFragments = new HashSet<>();
    private final ActivityFragmentLifecycle lifecycle;

    public ActivityRequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    @SuppressLint("ValidFragment")
    public ActivityRequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    private void addChildRequestManagerFragment(ActivityRequestManagerFragment child) {
        childRequestManagerFragments.add(child);
    }

    private void removeChildRequestManagerFragment(ActivityRequestManagerFragment child) {
        childRequestManagerFragments.remove(child);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers this fragment as a child of the root fragment of its activity
        rootRequestManagerFragment = RootFragmentRetriever.get().getRootFragment(getActivity().getSupportFragmentManager());
        // The fragment found for the activity may be this one, which must not end up in its own
        // set.
        if (rootRequestManagerFragment != this) {
            rootRequestManagerFragment.addChildRequestManagerFragment(this);
        }
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public RequestManagerTreeNode getRequestManagerTreeNode() {
        return requestManagerTreeNode;
    }

    ActivityFragmentLifecycle getFragmentLifecycle() {
        return lifecycle;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A second call, or one without a prior onAttach, finds no root and does nothing.
        if (rootRequestManagerFragment != null) {
            rootRequestManagerFragment.removeChildRequestManagerFragment(this);
            rootRequestManagerFragment = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only forwards when a RequestManager has been set through setRequestManager.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    private class ChildRequestManagerTreeNode implements RequestManagerTreeNode {
        @Override
        public Set<RequestManager> getDescendants() {
            HashSet<RequestManager> descendants = new HashSet<>();
            for (ActivityRequestManagerFragment fragment : childRequestManagerFragments) {
                if (fragment.getRequestManager() != null) {
                    descendants.add(fragment.getRequestManager());
                }
            }
            return descendants;
        }
    }
}
