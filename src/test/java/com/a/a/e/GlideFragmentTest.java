package com.a.a.e;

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
public class GlideFragmentTest {
    private final List<String> events = new ArrayList<>();
    private int lowMemory = 0;

    private RequestManager requestManager(FragmentActivity activity, n fragment) {
        return new RequestManager(activity, fragment.c(), fragment.ab()) {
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
        n child = new n();
        fm.beginTransaction().add(child, "child").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        n root = k.a().a(fm);
        assertSame(root, fm.findFragmentByTag(k.TAG));
        assertNotSame(child, root);
        RequestManager manager = requestManager(activity, child);
        child.a(manager);
        assertEquals(Collections.singleton(manager), root.ab().getDescendants());
        assertTrue(child.ab().getDescendants().isEmpty());

        fm.beginTransaction().remove(child).commitNow();
        assertTrue(root.ab().getDescendants().isEmpty());
    }

    @Test
    public void lifecycleReachesRequestManager() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        n fragment = new n();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "child").commitNow();
        RequestManager manager = requestManager(controller.get(), fragment);
        fragment.a(manager);

        controller.pause().stop();
        assertTrue(manager.isPaused());
        controller.start().resume();
        assertFalse(manager.isPaused());
        fragment.onLowMemory();
        assertEquals(1, lowMemory);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("stop", "start", "stop", "destroy"), events);
    }
}
