/*
 * Stand-in for the NB-IoT platform, a server that passes commands on to the NB watches and can't
 * be had here. It takes a watch's settings and answers as the platform does, on a thread of its
 * own: saved (the watch now holds them), refused (no such watch, or a test set a refusal), or no
 * answer at all when a test sets that.
 */
package nbiot;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NBIoTPlatform {

    /** How the platform answers the following commands. */
    public enum Answer { SAVE, REFUSE, NONE }

    public interface Callback {
        void onAnswer(boolean isSaved);
    }

    private static volatile Answer answer = Answer.SAVE;
    private static final Map<String, JSONObject> watches = new ConcurrentHashMap<>();

    private NBIoTPlatform() {
    }

    /** For tests: how the following commands are answered. */
    public static void setAnswer(Answer next) {
        answer = next;
    }

    /** The settings the watch [watchId] holds, or null before any were saved. */
    public static JSONObject settingsOf(String watchId) {
        return watches.get(watchId);
    }

    /** Sends [settings] to the watch [watchId]; the answer comes to [callback]. */
    public static void sendCommand(String watchId, JSONObject settings, Callback callback) {
        Answer now = answer;
        new Thread(() -> {
            if (now == Answer.NONE) return;
            boolean isSaved = now == Answer.SAVE && !TextUtils.isEmpty(watchId);
            if (isSaved) watches.put(watchId, settings);
            callback.onAnswer(isSaved);
        }).start();
    }
}
