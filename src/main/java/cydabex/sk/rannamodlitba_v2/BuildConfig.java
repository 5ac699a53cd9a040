package cydabex.sk.rannamodlitba_v2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cydabex.sk.rannamodlitba_v2.modlitba";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "rannaModlitbaConfig";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.9.2";
}
