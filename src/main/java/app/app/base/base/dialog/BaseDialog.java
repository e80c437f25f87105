/*
 * Gives a dialog a layout, a width scaled to the screen and optional enter and exit animations on
 * its content frame. onCreate sets the content and the window width before init(), so init() can
 * find views. onStart plays the enter Animator each time the dialog shows. dismiss holds back the
 * real dismissal until the exit Animator ends; a second dismiss during that animation closes the
 * dialog at once.
 */
package app.app.base.base.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gm.clear.ease.R;

/**
 * Base of the app's dialogs: shows getContentViewId() at setWidthScale() times the screen width,
 * then runs init(). setEnterAnim() / setExitAnim() give an Animator for the content, or null.
 */
public abstract class BaseDialog extends Dialog {
    /**
     * True from the start of the exit animation until its end listener has dismissed the dialog.
     */
    private boolean exiting;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public abstract int getContentViewId();

    public abstract void init();

    /** Dialog width as a share of the screen width. */
    public abstract float setWidthScale();

    public abstract Object setEnterAnim();

    public abstract Object setExitAnim();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: a screen 1080 pixels wide and a scale of 0.8 give lp.width 864; the cast
            // drops any fraction.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale());
            window.setAttributes(lp);
        }
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Object enter = setEnterAnim();
        // Any non-Animator value, null included, means no enter animation.
        if (enter instanceof Animator) {
            ((Animator) enter).setTarget(content());
            ((Animator) enter).start();
        }
    }

    @Override
    public void dismiss() {
        Object exit = setExitAnim();
        // The animation runs only on a visible dialog that is not already animating out and has an
        // exit Animator; in every other case the platform dismiss runs directly.
        if (exiting || !(exit instanceof Animator) || !isShowing()) {
            super.dismiss();
            return;
        }
        exiting = true;
        Animator animator = (Animator) exit;
        animator.setTarget(content());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the listener keeps it from firing again if the same Animator is
                // returned and started on a later dismiss.
                animation.removeListener(this);
                // BaseDialog.super reaches Dialog.dismiss itself rather than this override.
                BaseDialog.super.dismiss();
                exiting = false;
            }
        });
        animator.start();
    }

    private View content() {
        // Both animations target this frame, the parent of the inflated layout.
        return findViewById(android.R.id.content);
    }
}
