/*
 * Shows a tip dialog at 80% of the screen width, with no enter or exit animation. The type passed
 * at construction only picks the main button's label in init. The main button calls the optional
 * listener and then closes the dialog. The close view and a tap outside only close it.
 */
package app.app.ui.ui.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gm.clear.ease.R;

import app.app.base.base.dialog.BaseDialog;

public class SettingsTipDialog extends BaseDialog {
    public int type;
    /**
     * Assigned directly after construction and may stay null; then the main button only dismisses.
     */
    public OnConfirmListener listener;

    /**
     * @param type 1 时按钮显示“去设置”，其他显示“知道了”
     */
    public SettingsTipDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_settings_tip;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public void init() {
        // Cancelling by an outside tap skips the listener, just like the close view.
        setCanceledOnTouchOutside(true);
        TextView btn = findViewById(R.id.btn);
        btn.setText(type == 1 ? "去设置" : "知道了");
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
