/*
 * Shows a single text message inside the shared dialog frame, with an adjustable message and text
 * alignment.
 */
package com.obvadex.union.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obvadex.union.utils.Rx;

public class MessageDialog extends AbsDialog {

    private TextView mTvMessage;

    public MessageDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View contentView = getLayoutInflater().inflate(Rx.layout.eg_dialog_common_text, null);
        mTvMessage = (TextView)contentView.findViewById(Rx.id.eg_tv_dialog_message);
        return contentView;
    }

    /**
     * Both setters use mTvMessage, which exists only after createContentView has inflated the
     * layout.
     */
    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    public void setTextGravity(int gravity) {
        mTvMessage.setGravity(gravity);
    }
}
