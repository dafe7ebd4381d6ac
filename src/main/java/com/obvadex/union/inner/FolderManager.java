package com.obvadex.union.inner;

import java.io.File;

/**
 * The SDK's folder under the app's files folder.
 */
public class FolderManager {

    private static final String SYSTEM_FOLDER = "egsdk";

    public static void initSystemFolder() {
        File folder = new File(SDKControler.getContext().getFilesDir(), SYSTEM_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
