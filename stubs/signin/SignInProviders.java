/*
 * Stand-in for the sign-in services of Facebook, Twitter, Google, WeChat and QQ, whose SDKs and
 * servers can't be had here. A sign-in opens the provider's page (Page, an activity started for a
 * result), which answers at once: with the account of this phone's user at that provider and a
 * token for it (a one-time code for WeChat), or, when a test sets that, with a cancel or a failure.
 * The app's server checks a token, or redeems a code, here.
 */
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInProviders {

    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    /** How the next sign-in page answers. */
    public enum Answer { ACCOUNT, CANCEL, FAIL }

    private static volatile Answer answer = Answer.ACCOUNT;
    private static final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> codes = new ConcurrentHashMap<>();

    private SignInProviders() {
    }

    /** For tests: how the following sign-ins answer. */
    public static void setAnswer(Answer next) {
        answer = next;
    }

    /** The email of this phone's user at [provider]. */
    public static String email(String provider) {
        return "user@" + provider.toLowerCase() + ".example";
    }

    /** The intent that opens [provider]'s sign-in page for the app [appId]. */
    public static Intent signInIntent(Context context, String provider, String appId) {
        return new Intent(context, Page.class).putExtra(EXTRA_PROVIDER, provider).putExtra(EXTRA_APP_ID, appId);
    }

    /** The account behind a token that a sign-in gave, or null for an unknown token. */
    public static JSONObject checkToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The account behind a WeChat code of [appId]; a code is good once. */
    public static JSONObject redeemCode(String appId, String code) {
        // Codes never expire here; WeChat's lapse after a few minutes unused.
        JSONObject account = code == null ? null : codes.remove(code);
        return account != null && appId.equals(account.optString("appId")) ? account : null;
    }

    /** The provider's sign-in page: it answers at once, as this phone's user agreed. */
    public static class Page extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
            switch (answer) {
                case CANCEL:
                    setResult(RESULT_CANCELED);
                    break;
                case FAIL:
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_ERROR, provider + " refused the sign-in"));
                    break;
                default:
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, issue(provider, getIntent().getStringExtra(EXTRA_APP_ID))));
            }
            finish();
        }

        private static String issue(String provider, String appId) {
            String token = UUID.randomUUID().toString();
            try {
                JSONObject account = new JSONObject().put("provider", provider).put("appId", appId)
                        .put("name", provider + " User").put("email", email(provider));
                ("WeChat".equals(provider) ? codes : tokens).put(token, account);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return token;
        }
    }
}
