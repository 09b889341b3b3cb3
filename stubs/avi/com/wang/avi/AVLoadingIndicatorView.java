// Stand-in for the AVLoadingIndicatorView library (com.wang.avi): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A loading indicator that draws nothing: show() makes it visible and hide() makes it gone. */
public class AVLoadingIndicatorView extends View {

    /** The constructor a layout inflates it with. */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
