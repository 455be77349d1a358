package com.zensavia.ui.view.tips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zensavia.sdk.core.Sdk;

import java.util.LinkedList;

/**
 * 提示View基类：tips views queue on viewStackManager and show one at a time in a dialog over the
 * game activity.
 */
public class DkTipsBaseView extends FrameLayout {
    public static final ViewStackManager viewStackManager = new ViewStackManager();
    protected Activity mActivity;

    public DkTipsBaseView(Context context) {
        this(context, null);
    }

    public DkTipsBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DkTipsBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = context instanceof Activity ? (Activity) context : Sdk.getInstance().getActivity();
    }

    /**
     * 检查配置：a view needs an activity to show in.
     */
    public boolean checkConfigParams() {
        return mActivity != null;
    }

    public static class ViewStackManager {
        private final LinkedList<View> views = new LinkedList<>();
        private Dialog dialog;
        private View currentView;

        public void addView(View view) {
            views.add(view);
        }

        public View getCurrentView() {
            return currentView;
        }

        /**
         * Shows the next queued view in the dialog, or closes the dialog when none is left.
         */
        public void showNextView(Activity activity) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            currentView = views.poll();
            if (currentView != null) {
                dialog = new Dialog(activity);
                dialog.setCancelable(false);
                dialog.setContentView(currentView);
                dialog.show();
            }
        }
    }
}
