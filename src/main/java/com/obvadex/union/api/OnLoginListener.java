/*
 * Login result callback: a data Bundle on success, a message on failure.
 */
package com.obvadex.union.api;

import android.os.Bundle;

public interface OnLoginListener {
    void onLoginSuccess(Bundle data);

    void onLoginFailed(String msg);
}
