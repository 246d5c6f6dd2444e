/*
 * Checks, under Robolectric, how an activity's lifecycle fragment links request managers to a root
 * fragment and to the activity's lifecycle. A helper builds a RequestManager on a fragment's
 * lifecycle and tree node, and its overrides log each start, stop and destroy into a shared list
 * and count low-memory calls. One test attaches a child fragment, finds the root fragment and
 * checks that the child's manager shows up under the root and disappears when the child is
 * removed. The other drives the activity through pause, stop, restart and destroy, then compares
 * the whole logged sequence.
 */
package com.bumptech.glide.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.bumptech.glide.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The image loader's lifecycle fragment in an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRequestManagerFragmentTest {
    /**
     * Filled in call order by the managers from requestManager, so the final assertion checks
     * order as well as content.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Counts onLowMemory calls that reach the manager.
     */
    private int lowMemory = 0;

    /**
     * Each lifecycle override calls super before logging, so an event is recorded only after the
     * manager has handled it.
     */
    private RequestManager requestManager(FragmentActivity activity, ActivityRequestManagerFragment fragment) {
        return new RequestManager(activity, fragment.getFragmentLifecycle(), fragment.getRequestManagerTreeNode()) {
            @Override
            public void onStart() {
                super.onStart();
                events.add("start");
            }

            @Override
            public void onStop() {
                super.onStop();
                events.add("stop");
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                events.add("destroy");
            }

            @Override
            public void onLowMemory() {
                lowMemory++;
            }
        };
    }

    @Test
    public void childRegistersWithRootAndLeavesOnDetach() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        ActivityRequestManagerFragment child = new ActivityRequestManagerFragment();
        fm.beginTransaction().add(child, "child").commitNow();
        // Runs work posted to the main looper during the add before the root fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityRequestManagerFragment root = RootFragmentRetriever.get().getRootFragment(fm);
        assertSame(root, fm.findFragmentByTag(RootFragmentRetriever.FRAGMENT_TAG));
        assertNotSame(child, root);
        RequestManager manager = requestManager(activity, child);
        child.setRequestManager(manager);
        // The manager is listed under the root's tree node, while the child's own node stays
        // empty.
        assertEquals(Collections.singleton(manager), root.getRequestManagerTreeNode().getDescendants());
        assertTrue(child.getRequestManagerTreeNode().getDescendants().isEmpty());

        // commitNow removes the child at once, so the next check sees it gone without idling the
        // looper.
        fm.beginTransaction().remove(child).commitNow();
        assertTrue(root.getRequestManagerTreeNode().getDescendants().isEmpty());
    }

    @Test
    public void lifecycleReachesRequestManager() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActivityRequestManagerFragment fragment = new ActivityRequestManagerFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "child").commitNow();
        RequestManager manager = requestManager(controller.get(), fragment);
        fragment.setRequestManager(manager);

        // Pausing and stopping logs "stop" and leaves the manager paused; restarting at the next
        // step logs "start" again.
        controller.pause().stop();
        assertTrue(manager.isPaused());
        controller.start().resume();
        assertFalse(manager.isPaused());
        fragment.onLowMemory();
        assertEquals(1, lowMemory);
        // Tearing down logs "stop" and then "destroy", which makes the five-entry sequence below.
        controller.pause().stop().destroy();
        // The fragment had started when the manager joined, so its lifecycle starts it at once.
        assertEquals(Arrays.asList("start", "stop", "start", "stop", "destroy"), events);
    }
}
