// Stand-in for the UniversalVideoView library's controller: the platform's own MediaController,
// shown in place where it sits in the layout instead of in a floating window.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * Play/pause and seek controls for a video view, kept inside the layout. The platform controller
 * opens a floating window over its anchor, which one inflated from a layout has none of; this one
 * puts the platform's controls into itself and shows or hides itself.
 */
public class UniversalMediaController extends MediaController {

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public UniversalMediaController(Context context) {
        super(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAnchorView(View view) {
        removeAllViews();
        addView(makeControllerView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Shows the controls; after timeout ms they hide again (0 keeps them shown). */
    @Override
    public void show(int timeout) {
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
