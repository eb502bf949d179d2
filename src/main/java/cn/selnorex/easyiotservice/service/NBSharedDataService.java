package cn.selnorex.easyiotservice.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import cn.selnorex.presenter.implement.PSP;
import nbiot.NBIoTPlatform;

/**
 * The NB watch's sync settings as the phone keeps them: sport monitoring, how often the watch
 * sends its data (seconds), and whether weather is pushed to it. While started, a {@link #SAVE}
 * on EventBus sends them to the watch through the NB-IoT platform, and the answer is posted back:
 * {@link #SAVED}, {@link #REFUSED}, or {@link #OVER_TIME} when none comes in time.
 */
public class NBSharedDataService {
    public static final int SAVE = 72;
    public static final int SAVED = 73;
    public static final int REFUSED = 74;
    public static final int OVER_TIME = 75;
    /** How long the platform has to answer, in milliseconds. */
    public static final long COMMAND_TIMEOUT = 15000;

    private static final String NAME = "nb_shared_data";
    private static final String SPORT_MONITOR = "sport_monitor";
    private static final String COM_FRQ = "com_frq";
    private static final String WEATHER_PUSH = "weather_push";

    private static NBSharedDataService instance;
    private final Context context;
    private final SharedPreferences sp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The command waiting for its answer; 0 for none. */
    private int waiting;
    private int lastCommand;
    /**
     * Whichever command is waiting when this fires is the one that times out.
     */
    private final Runnable overTime = () -> answer(waiting, OVER_TIME);

    private NBSharedDataService(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The service of the application of {@code context}. */
    public static synchronized NBSharedDataService getInstance(Context context) {
        // A new service is made for each new application context, and the previous instance is
        // simply replaced.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NBSharedDataService(context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        handler.removeCallbacks(overTime);
        // Clearing waiting makes answer() drop any platform reply that arrives late.
        waiting = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommand(Integer msg) {
        // Other Integer events are ignored, including this service's own SAVED, REFUSED and
        // OVER_TIME posts.
        if (msg != SAVE) return;
        JSONObject settings;
        try {
            settings = new JSONObject().put("sportMonitor", isSportMonitor())
                    .put("comFrq", getCurrComFrq()).put("weatherPush", isWeatherPush());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Each send gets a new number, so a reply to an older send no longer matches waiting and
        // is dropped.
        int command = ++lastCommand;
        waiting = command;
        handler.removeCallbacks(overTime);
        // The timeout is restarted so that it covers only the newest command.
        handler.postDelayed(overTime, COMMAND_TIMEOUT);
        // The platform's reply is posted to the main handler, the thread where waiting and the
        // timeout are handled.
        NBIoTPlatform.sendCommand(PSP.INSTANCE.getWatchID(), settings,
                isSaved -> handler.post(() -> answer(command, isSaved ? SAVED : REFUSED)));
    }

    /** Posts the first answer to the command waiting; later ones, and ones after a stop, are dropped. */
    private void answer(int command, int result) {
        // Command 0 is never issued, because lastCommand is raised before its first use.
        if (command == 0 || command != waiting) return;
        waiting = 0;
        handler.removeCallbacks(overTime);
        EventBus.getDefault().post(result);
    }

    public boolean isSportMonitor() {
        return sp.getBoolean(SPORT_MONITOR, false);
    }

    public void setSportMonitor(boolean isSportMonitor) {
        sp.edit().putBoolean(SPORT_MONITOR, isSportMonitor).apply();
    }

    public int getCurrComFrq() {
        // The frequency reads as 1 until one is set.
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
