package app.cheque;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.api.ApiService;
import app.util.CryptoUtils;
import server.BankServer;

/**
 * Runs the app from MainActivity against a fresh stand-in bank server on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Customers of stubs/customers.json. */
    static final String TWO_ACCOUNTS = "9876543210";
    static final String NO_ACCOUNTS = "9123456780";
    static final String ONE_ACCOUNT = "9988776655";
    static final String MPIN = "246810";

    BankServer server;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new BankServer(0);
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_mainFrame);
    }

    /** Runs the main thread until done holds, as the server's replies come in. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void waitForScreen(Class<? extends Fragment> type) {
        waitFor(() -> type.isInstance(screen()));
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The button labelled label inside parent. */
    static Button button(ViewGroup parent, String label) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof Button && ((Button) parent.getChildAt(i)).getText().toString().equals(label)) {
                return (Button) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + label);
    }

    void typeMpin(String digits) {
        for (char digit : digits.toCharArray()) {
            button(view(R.id.custom_keyboard), String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HashMap<String, String> data(String key, String value) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put(key, value);
        HashMap<String, String> form = new HashMap<>();
        form.put("data", CryptoUtils.encrypt(fields));
        return form;
    }

    /** Gives the customer the MPIN on the stand-in as the app does: OTP sent, verified, MPIN set. */
    void registerMpin(String mobile) throws IOException {
        ApiService api = new ApiClient().client.create(ApiService.class);
        api.postRequest(ApiClient.buildRequest("send-otp", mobile)).execute();
        api.postForm(ApiClient.buildEndpoint("verify-otp", mobile), data("otp", server.lastSms(mobile))).execute();
        api.setMpin(ApiClient.buildEndpoint("set-mpin", mobile), data("mpin", MPIN)).execute();
    }

    /** Starts the app on the MPIN login of a customer with an MPIN, and signs in to the history. */
    void signIn(String mobile) throws IOException {
        registerMpin(mobile);
        prefs().edit().putString("mobile_no", mobile).putBoolean("mpin_set", true).commit();
        start();
        typeMpin(MPIN);
        waitForScreen(HistoryFragment.class);
    }
}
