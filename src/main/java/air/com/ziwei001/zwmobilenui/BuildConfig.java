package air.com.ziwei001.zwmobilenui;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "air.com.ziwei001.zwmobilenui";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.6.1";
    public static final int VERSION_CODE = 1006001;
}
