package my.seltalio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "my.seltalio";
  public static final String BUILD_TYPE = "release";
  public static final String UTSVersion = "43443033363742";
  public static final String OAK = "YOUR_OAK";
  public static final int VERSION_CODE = 1106;
  public static final String VERSION_NAME = "1.1.06";
}
