/*
 * Called back once the player confirms leaving in the exit dialog.
 */
package com.obvadex.union.api;

public interface OnExitListener {
    void onExit();
}
