/*
 * Declares no methods, so implementing it requires no code at all.
 */
package com.obvadex.union.api;

public interface OnSwitchAccountListener {
}
