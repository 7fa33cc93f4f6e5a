package com.cq.games;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.msss88.bomen";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "happyo";
    public static final int VERSION_CODE = 10003;
    public static final String VERSION_NAME = "1.0.003";
    public static final String gp_base64 = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static final String use_google_obb = "true";
}
