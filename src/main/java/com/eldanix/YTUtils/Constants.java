/*
 * Gathers fixed values used across the app: database name and version, web links, string keys for
 * passing data between screens, and the external-storage folder where line recordings are saved.
 */
package com.eldanix.YTUtils;

import android.os.Environment;

public class Constants {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABSE_NAME = "ENGLISH FOR KIDS";
    public static final String TABLE_FAVORITE = "TABLE_FAVORITE";

    //Constant for get link
    public static final String LINK_APP = "https://play.google.com/store/apps/details?id=";
    public static final String LINK_STORE = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static final String LINK_FAN_PAGE = "https://www.facebook.com/ExamplePage/";
    public static final String LINK_SUBTITLES = "http://subtitles.example/tedtalks/";

    //TAG FOR INTENT

    public static final String VIDEO_LIST = "VIDEO LIST";
    /**
     * The key's text differs from the field name, so sender and reader must both use this constant
     * rather than a typed literal.
     */
    public static final String POSITION = "POTISION";
    public static final String CATEGORY_ID = "CATEGORY ID";
    public static final String CATEGORY_TITLE = "CATEGORY TITLE";
    public static final String BUNDLE = "BUNDLE";

    //USED FOR RECORD:
    public static final String FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ENGLISHKIDSUB/";
}
