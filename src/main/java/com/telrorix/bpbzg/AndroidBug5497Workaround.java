/*
 * Resizes the activity's content view to the visible window height so the page stays above the
 * soft keyboard. assistActivity attaches a global-layout listener to the first child of
 * android.R.id.content. On each layout pass the listener compares the visible frame height with
 * the last one seen. When it has changed, the listener sets the child's layout height and requests
 * a new layout. The new instance is not stored anywhere, so the listener's reference is what keeps
 * it alive.
 */
package com.telrorix.bpbzg;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the page above the soft keyboard in a full-screen activity, where adjustResize does not
 * resize the content: the content's height follows the visible part of the window.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible height counts as a change and
     * sets the height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom - visible.top;
        // An unchanged height skips requestLayout, so the layout pass this listener triggers does
        // not trigger another resize.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A keyboard is assumed when more than a quarter of the root height is hidden. With a
            // 2000 px root and a 1200 px visible frame, the difference of 800 exceeds 500, so the
            // height becomes 1200. A 100 px difference, such as a status bar, stays under 500 and
            // restores the full 2000.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
