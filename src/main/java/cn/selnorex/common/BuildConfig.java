package cn.selnorex.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.vendor.watch";
  public static final String FLAVOR = "vendorReleaseHost";
  public static final String FLAVOR_channels = "vendor";
  public static final String FLAVOR_hosts = "ReleaseHost";
  public static final String API_HOST = "http://new.vendor.example/";
  public static final String APP_NAME = "";
  public static final String WX_APP_ID_KEY = "WX_APP_ID";
  public static final String WX_APP_ID = "";
  public static final String WX_APPSECRET_KEY = "";

  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.2.7";

  public static final String BASE_PTAH_NAME = "vendor";     //用于创建文件名
  public static final String QQ_APP_ID = "";//腾讯
  public static final String QQ_APP_KEY = "";//腾讯
  public static final String JPUSH_KEY = "";//极光推送
  public static final String SYS_CODE = "";//用于服务器区分渠道
  public static final String IS_RELEASE = "true";
  public static final String IS_SHOW_ACTIVITY_LOGO = "false";
  public static final String BUGLY_APP_ID = "";  //bugly
  public static final String UMENG_APP_KEY = ""; //友盟推送
  public static final String UMENG_SECRET_KEY = ""; //友盟推送
  public static final String XIAOMI_PUSH_APP_ID = "";
  public static final String XIAOMI_PUSH_APP_KEY = "";
  public static final String APPS_APP_ID = "43";  //用于提供API地址
  public static final String BAIDU_MAP_API_KEY = "";  //百度地图

}
