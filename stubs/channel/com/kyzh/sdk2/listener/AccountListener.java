// Stand-in for the channel SDK's listener of the same name (com.kyzh.sdk2): only what the 92hwan
// plugin calls. The channel SDK itself cannot be had here.
package com.kyzh.sdk2.listener;

public interface AccountListener {
    void success(String token, String uid);

    void error(String error);
}
