package id.web.trisandrean.sannmusic;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "example.musicplayer";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 530;
  public static final String VERSION_NAME = "5.3";
}
