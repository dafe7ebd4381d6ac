/*
 * Builds a dialog frame whose middle is whatever the subclass's createContentView returns. The OK
 * and Cancel buttons run the caller's listener first and then close the dialog, unless the caller
 * asked for it to stay open. The setters change the frame's parts after construction. Listeners
 * and dismiss flags are read at click time, so they can be set at any point before a click.
 */
package com.obvadex.union.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.obvadex.union.base.BaseCommonDialog;
import com.obvadex.union.utils.Rx;

/**
 * The SDK's common dialog frame: a title bar, the subclass's content, and a bottom bar with a
 * cancel and an OK button.
 */
public abstract class AbsDialog extends BaseCommonDialog {

    private View mTitleBar;
    private Button mBtnCancel;
    private View mBtnDivider;
    private Button mBtnOk;

    private View.OnClickListener mOkListener;
    /**
     * Both flags default to true, so with no listener set a click just closes the dialog.
     */
    private boolean mDismissOnOk = true;
    private View.OnClickListener mCancelListener;
    private boolean mDismissOnCancel = true;

    /**
     * Builds the frame and its content here, so a subclass can use its views right after super.
     */
    public AbsDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, since Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = getLayoutInflater().inflate(Rx.layout.eg_dialog_common, null);
        mTitleBar = root.findViewById(Rx.id.eg_common_diaog_title_bar);
        mBtnCancel = (Button) root.findViewById(Rx.id.eg_common_dialog_btn_cancel);
        mBtnDivider = root.findViewById(Rx.id.eg_common_dialog_btn_divider);
        mBtnOk = (Button) root.findViewById(Rx.id.eg_common_dialog_btn_ok);
        ((ViewGroup) root.findViewById(Rx.id.eg_common_dialog_content)).addView(createContentView());

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, mOkListener, mDismissOnOk);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, mCancelListener, mDismissOnCancel);
            }
        });
        // Called only after createContentView has run. createContentView is invoked from this
        // constructor, before a subclass's own field initializers and constructor body have run,
        // so it must not rely on fields the subclass sets there.
        setContentView(root);
    }

    protected abstract View createContentView();

    private void onButtonClick(View v, View.OnClickListener listener, boolean dismiss) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (dismiss) {
            dismiss();
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setTitleBarVisible(int visibility) {
        mTitleBar.setVisibility(visibility);
    }

    public void setCancelBtnVisible(boolean visible) {
        mBtnCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The divider is hidden along with Cancel, so OK stands alone.
        mBtnDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOkBtnText(String text) {
        mBtnOk.setText(text);
    }

    public void setCancelBtnText(String text) {
        mBtnCancel.setText(text);
    }

    public void setOkBtnEnabled(boolean enabled) {
        mBtnOk.setEnabled(enabled);
    }

    /**
     * dismiss says whether the dialog closes after the listener has run.
     */
    public void setOkButtonClickListener(View.OnClickListener listener, boolean dismiss) {
        mOkListener = listener;
        mDismissOnOk = dismiss;
    }

    public void setCancelButtonClickListener(View.OnClickListener listener, boolean dismiss) {
        mCancelListener = listener;
        mDismissOnCancel = dismiss;
    }
}
