package cn.selnorex.easyiotservice.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The NB watch's sync settings as the phone keeps them: sport monitoring, how often the watch
 * sends its data (seconds), and whether weather is pushed to it.
 */
public class NBSharedDataService {
    private static final String NAME = "nb_shared_data";
    private static final String SPORT_MONITOR = "sport_monitor";
    private static final String COM_FRQ = "com_frq";
    private static final String WEATHER_PUSH = "weather_push";

    private static NBSharedDataService instance;
    private final SharedPreferences sp;

    private NBSharedDataService(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NBSharedDataService getInstance(Context context) {
        if (instance == null) instance = new NBSharedDataService(context);
        return instance;
    }

    public boolean isSportMonitor() {
        return sp.getBoolean(SPORT_MONITOR, false);
    }

    public void setSportMonitor(boolean isSportMonitor) {
        sp.edit().putBoolean(SPORT_MONITOR, isSportMonitor).apply();
    }

    public int getCurrComFrq() {
        return sp.getInt(COM_FRQ, 1);
    }

    public void setComFrq(int comFrq) {
        sp.edit().putInt(COM_FRQ, comFrq).apply();
    }

    public boolean isWeatherPush() {
        return sp.getBoolean(WEATHER_PUSH, false);
    }

    public void setWeatherPush(boolean isWeatherPush) {
        sp.edit().putBoolean(WEATHER_PUSH, isWeatherPush).apply();
    }
}
