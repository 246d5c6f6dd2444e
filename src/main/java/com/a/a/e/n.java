package com.a.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.a.a.j_2;

import java.util.HashSet;

public class n extends Fragment {
    private j_2 a;
    private n e;
    private final l c = new n.a_2();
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
        e = k.a().a(l().f());
        // The fragment found for the activity may be this one, which must not end up in its own
        // set.
        if (e != this) {
            e.a(this);
        }
    }

    public void a(j_2 a1) {
        a = a1;
    }

    public j_2 aa() {
        return a;
    }

    public l ab() {
        return c;
    }

    com.a.a.e.a_2 c() {
        return b;
    }

    @Override
    public void d() {
        super.d();
        // A second call, or one without a prior onAttach, finds e null and does nothing.
        if (e != null) {
            e.b(this);
            e = null;
        }
    }

    @Override
    public void e() {
        super.e();
        b.a();
    }

    @Override
    public void f() {
        super.f();
        b.b();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only forwards when a j_2 has been set through a(j_2).
        if (a != null) {
            a.a();
        }
    }

    @Override
    public void t() {
        super.t();
        b.c();
    }

    private class a_2 implements l {}
}
