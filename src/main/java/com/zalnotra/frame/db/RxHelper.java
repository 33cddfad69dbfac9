package com.zalnotra.frame.db;

import android.os.Environment;

import java.io.File;

/** Where the app keeps its own databases: DatabaseContextWrapper opens them under DB_DIR. */
public class RxHelper {

    public static final String DB_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "ddz8" + File.separator + "database" + File.separator;
}
