/*
 * Payment result callback: success with a Bundle, failure with a message, or cancel.
 */
package com.obvadex.union.api;

import android.os.Bundle;

public interface OnPayListener {
    void onPaySuccess(Bundle data);

    void onPayFailed(String msg);

    void onPayCancel();
}
