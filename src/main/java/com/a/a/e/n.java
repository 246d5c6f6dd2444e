package com.a.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.HashSet;
import java.util.Set;

public class n extends Fragment {
    private RequestManager a;
    private n e;
    private final RequestManagerTreeNode c = new n.a_2();
    /**
     * Fragments that registered with this one in onAttach; a HashSet, so a fragment added twice is
     * held once and removal needs no count.
     */
    private final HashSet<n> d = new HashSet<>();
    private final com.a.a.e.a_2 b;

    public n() {
        this(new com.a.a.e.a_2());
    }

    @SuppressLint("ValidFragment")
    public n(com.a.a.e.a_2 b) {
        this.b = b;
    }

    private void a(n n1) {
        d.add(n1);
    }

    private void b(n n1) {
        d.remove(n1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers this fragment as a child of the root fragment of its activity
        e = k.a().a(getActivity().getSupportFragmentManager());
        // The fragment found for the activity may be this one, which must not end up in its own
        // set.
        if (e != this) {
            e.a(this);
        }
    }

    public void a(RequestManager a1) {
        a = a1;
    }

    public RequestManager aa() {
        return a;
    }

    public RequestManagerTreeNode ab() {
        return c;
    }

    com.a.a.e.a_2 c() {
        return b;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A second call, or one without a prior onAttach, finds e null and does nothing.
        if (e != null) {
            e.b(this);
            e = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        b.a();
    }

    @Override
    public void onStop() {
        super.onStop();
        b.b();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only forwards when a RequestManager has been set through a(RequestManager).
        if (a != null) {
            a.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b.c();
    }

    private class a_2 implements RequestManagerTreeNode {
        @Override
        public Set<RequestManager> getDescendants() {
            HashSet<RequestManager> descendants = new HashSet<>();
            for (n fragment : d) {
                if (fragment.aa() != null) {
                    descendants.add(fragment.aa());
                }
            }
            return descendants;
        }
    }
}
