// Stand-in for the AVLoadingIndicatorView library (not served by any registry here): a plain
// indeterminate ProgressBar that show() and hide() make visible or gone.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes effect at once; the library's show and hide first wait out a minimum delay and a
     * minimum show time.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
