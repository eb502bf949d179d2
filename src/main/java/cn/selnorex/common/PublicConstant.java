package cn.selnorex.common;

import android.os.Environment;

/**
 * Constants shared by the screens: bundle and preference keys, types, paths and package names.
 */
public class PublicConstant {
    /** Activity detail types, in the order of the colour and icon arrays. */
    public static final int ACTIVITY_DETAIL_STEPS = 0;
    public static final int ACTIVITY_DETAIL_HEART_RATE = 1;
    public static final int ACTIVITY_DETAIL_DISTANCE = 2;
    public static final int ACTIVITY_DETAIL_CALORIES = 3;
    public static final int ACTIVITY_DETAIL_SPORT_TIME = 4;
    /**
     * The detail types index the colour array of ViewUIConfigUtil: steps, heart rate, distance,
     * calories, sport time, sleep. Inserting a type shifts every colour after it.
     */
    public static final int ACTIVITY_DETAIL_SLEEP = 5;

    /** Date ranges of the detail screens, in the order of their buttons. */
    public static final int DATE_TYPE_DAY = 0;
    public static final int DATE_TYPE_WEEK = 1;
    public static final int DATE_TYPE_MONTH = 2;

    /** Sleep types of a sleep record. */
    public static final int SLEEP_TYPE_NOTHING = 0;
    /**
     * Must stay equal to TYPE_SLEEP_AWAKE, its text form. ActivityUtil.returnSleepType reads the
     * detail text with toIntOrNull, and any text it cannot read becomes SLEEP_TYPE_NOTHING.
     */
    public static final int SLEEP_TYPE_AWAKE = 1;
    public static final int SLEEP_TYPE_LIGHT = 2;
    public static final int SLEEP_TYPE_DEEP = 3;
    /** The awake type as a sleep record's detail writes it. */
    public static final String TYPE_SLEEP_AWAKE = "1";

    /** Icon types of the title bar's right button. */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_SYNC = 1;
    public static final int TYPE_SAVE = 2;
    public static final int TYPE_EDIT = 3;

    /** Profile wheels. */
    public static final int TYPE_MY_PROFILE_BIRTHDAY = 0;
    public static final int TYPE_MY_PROFILE_WEIGHT = 1;
    public static final int TYPE_MY_PROFILE_HEIGHT = 2;
    public static final int TYPE_MY_PROFILE_COUNTRY = 3;

    /** Third-party logins. */
    public static final int TAG_FACEBOOK = 0;
    public static final int TAG_TWITTER = 1;
    public static final int TAG_GOOGLE = 2;
    public static final int TAG_WECHAT = 3;
    public static final int TAG_QQ = 4;

    /** Item layouts of the settings list. */
    public static final int ADAPTER_UI_CUSTOM = 0;

    public static final String BUNDLE_ACCOUNTID = "bundle_account_id";
    public static final String BUNDLE_CALENDAR = "bundle_calendar";
    public static final String BUNDLE_IS_HAND_BINDING = "bundle_is_hand_binding";
    public static final String BUNDLE_WEATHER_CITY = "bundle_weather_city";
    public static final String BUNDLE_WEATHER_PLACE_ID = "bundle_weather_place_id";
    public static final String USER_INFO = "user_info";

    public static final String SP_FIRST_REGISTER = "sp_first_register";
    public static final String SP_ORDER_OF_WATCH_FACE_LIST = "sp_order_of_watch_face_list";
    public static final String SP_WATCH_FACE_CURRENT_SHOW = "sp_watch_face_current_show";
    /**
     * A slot number is appended to this key. For example "sp_watch_face_xy3" is slot 3, which
     * ChangeWatchFacesImagePatchUtil.getIndex turns back into 3.
     */
    public static final String SP_WATCH_FACE_XY = "sp_watch_face_xy";

    /** Key of the city search service. */
    public static final String WEATHER_LIST_KEY = "weather_city_list";

    /**
     * Computed once when the class loads. The trailing slash lets the paths below append file
     * names directly.
     */
    public static final String PATH_MYKRONOZ = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + BuildConfig.BASE_PTAH_NAME + "/";
    public static final String PATH_TEMP_PHOTO = PATH_MYKRONOZ + "temp_photo.jpg";
    /**
     * Ends in a slash, so file names are appended straight after it.
     */
    public static final String PATH_WATCH_FACE_MERGE = PATH_MYKRONOZ + "watch_face_merge/";
    /** The photo of a face being made; its saved faces are these paths with "Temp.bmp" replaced by the slot and ".bmp". */
    public static final String PATH_WATCH_FACE_TAKE_PHOTO_BIG_TEMP = PATH_MYKRONOZ + "watchFaceBigTemp.bmp";
    public static final String PATH_WATCH_FACE_TAKE_PHOTO_SMALL_TEMP = PATH_MYKRONOZ + "watchFaceSmallTemp.bmp";

    public static final String SERVER_EMAIL_ALLVIEW = "support@allview.example";

    public static final String aigoPackageName = "com.aigo.watch";
    public static final String techFusionPackageName = "com.techfusion.watch";
    public static final String titanPackageName = "com.titan.watch";
    /**
     * Private, unlike the other package names. Read it through getAllViewPackageName.
     */
    private static final String allViewPackageName = "com.allview.watch";

    public static final String registerPolicy = BuildConfig.API_HOST + "policy";
    public static final String registerPolicyAllview = BuildConfig.API_HOST + "policy/allview";
    public static final String aigoPolicy = BuildConfig.API_HOST + "policy?app=aigo";
    public static final String techfusionPolicy = BuildConfig.API_HOST + "policy/techfusion";
    /**
     * Ends in "language=", so callers append a language code.
     */
    public static final String titanPolicy = BuildConfig.API_HOST + "policy/titan?language=";

    public static String getAllViewPackageName() {
        return allViewPackageName;
    }
}
