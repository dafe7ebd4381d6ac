package com.obvadex.union.base;

import android.app.Activity;

/**
 * Base of the SDK's own activities.
 */
public class BaseWorkerActivity extends Activity {
}
