/*
 * Gives each test its own BankServer on a port the OS picks and points the app at it through the
 * ApiClient.SERVER_SETTING property before any screen starts. Helpers then drive the real
 * MainActivity: start builds and shows it, screen reads the fragment in the main frame, and
 * waitFor runs the main looper until a condition holds, because server replies arrive off the main
 * thread and are only handled when the looper runs. The flows build on one another in order:
 * registerMpin prepares the customer on the server, signIn also stores the login prefs and types
 * the MPIN, and openForm goes on to the cheque form once its accounts have loaded.
 */
package app.cheque;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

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
    /**
     * Six digits, one per dot on the MPIN login screen; registerMpin sets it on the server and the
     * login helpers type it.
     */
    static final String MPIN = "246810";

    /**
     * Built in startServer and stopped in stopServer, so each test talks to its own server
     * instance.
     */
    BankServer server;
    /**
     * Set only by start; view, click, text and screen read it, so they need start (directly or
     * through signIn or openForm) to have run first.
     */
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; server.port() then reports the port it chose,
        // which is why the property is built after construction.
        server = new BankServer(0);
        // Set before start, under the same key AppLauncher reads with ApiClient.DEFAULT_SERVER as
        // its fallback.
        System.setProperty(ApiClient.SERVER_SETTING, "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        // FileProvider keeps its roots for the process; each test has its own files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible, and get(null) reads it
        // because it belongs to no instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static SharedPreferences prefs() {
        // Tests write mobile_no and mpin_set here before start to choose which screen the app
        // opens on.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    MainActivity start() {
        // setup() takes the activity through create, start and resume, so the first screen is in
        // place when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    Fragment screen() {
        // Null until a fragment has been placed in fl_mainFrame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_mainFrame);
    }

    /** Runs the main thread until done holds, as the server's replies come in. */
    static void waitFor(BooleanSupplier done) {
        // Wall-clock deadline of 10000 ms; idling the looper does not advance it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check lets reply callbacks already posted to the main thread run
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Past the deadline the test fails with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A 5 ms pause between polls gives the server threads time to answer.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void waitForScreen(Class<? extends Fragment> type) {
        // isInstance is false while screen() is null, so this also waits for any fragment to
        // appear.
        waitFor(() -> type.isInstance(screen()));
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        // The unchecked cast lets callers assign straight to the view type they expect; a wrong
        // type fails with ClassCastException at that assignment, and an unknown id gives null.
        return (T) activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        // Idling after the click lets posted work, such as a fragment change, finish before the
        // caller checks the result.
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
        // Scans direct children only, so a button nested in another group is never found.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof Button && ((Button) parent.getChildAt(i)).getText().toString().equals(label)) {
                return (Button) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + label);
    }

    void typeMpin(String digits) {
        // One click per digit, as a user pressing keys; the looper runs once after all of them.
        for (char digit : digits.toCharArray()) {
            button(view(R.id.custom_keyboard), String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shapes a request the way the app's forms are sent: the one field is encrypted with
     * CryptoUtils and put under the single key data, so data("otp", code) gives a map whose only
     * key is data, holding the encrypted map {otp=code}.
     */
    static HashMap<String, String> data(String key, String value) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put(key, value);
        HashMap<String, String> form = new HashMap<>();
        form.put("data", CryptoUtils.encrypt(fields));
        return form;
    }

    /** Gives the customer the MPIN on the stand-in as the app does: OTP sent, verified, MPIN set. */
    void registerMpin(String mobile) throws IOException {
        // Calls the API directly rather than through screens, so only server state changes and the
        // app's prefs stay untouched.
        ApiService api = new ApiClient().client.create(ApiService.class);
        api.postRequest(ApiClient.buildRequest("send-otp", mobile)).execute();
        // The code is read back from the server's record of the last SMS to this number, so
        // send-otp must have run first.
        api.postForm(ApiClient.buildEndpoint("verify-otp", mobile), data("otp", server.lastSms(mobile))).execute();
        api.setMpin(ApiClient.buildEndpoint("set-mpin", mobile), data("mpin", MPIN)).execute();
    }

    /** Starts the app on the MPIN login of a customer with an MPIN, and signs in to the history. */
    void signIn(String mobile) throws IOException {
        registerMpin(mobile);
        // commit writes synchronously, so the values are stored before start reads them; with both
        // stored, the app opens on the MPIN login.
        prefs().edit().putString("mobile_no", mobile).putBoolean("mpin_set", true).commit();
        start();
        typeMpin(MPIN);
        // History appears only after the server accepts the six digits typed above.
        waitForScreen(HistoryFragment.class);
    }

    /** Signs in and opens the cheque form, once its accounts have come. */
    CameraFragment openForm(String mobile) throws IOException {
        signIn(mobile);
        click(R.id.btn_new);
        waitForScreen(CameraFragment.class);
        CameraFragment form = (CameraFragment) screen();
        // The form is treated as ready once submit becomes enabled, which happens after the
        // accounts request has finished.
        waitFor(() -> form.submitButton.isEnabled());
        return form;
    }

    /** Fills every field of the form with a valid value. */
    void fillValidForm() {
        // Each value is one that ChequeFormTest shows passing its check; the account number is the
        // first account of TWO_ACCOUNTS.
        type(R.id.edit_accNo, "100200300401");
        type(R.id.edit_chequeNo, "123456");
        type(R.id.edit_chequeDate, "05-03-2026");
        type(R.id.edit_MICRNo, "400002003");
        type(R.id.edit_SAN, "654321");
        type(R.id.edit_TRAN, "10");
        type(R.id.edit_chequeAmount, "75000");
        type(R.id.edit_chequeAmountWord, "Seventy five thousand");
        type(R.id.edit_chequePayee, "Asha Traders");
    }

    /** Registers a camera app, as a phone has one. */
    void installCamera() {
        // Registering a handler for ACTION_IMAGE_CAPTURE makes the package manager report a camera
        // app, so the form starts the capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Takes the photo of one side (0 front, 1 back): the camera app writes it into the offered file. */
    void capture(CameraFragment form, int side) throws IOException {
        click(R.id.btn_camera);
        // Picks item 0 (front) or 1 (back) in the side chooser dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(side);
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The Uri the form passed in EXTRA_OUTPUT must be its own photoUri, or the image written
        // below would not be where the form looks.
        assertTrue(form.photoUri.equals(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // Writes a black 64x32 JPEG into photoFile, doing the camera app's part.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "jpg", form.photoFile);
        // RESULT_OK with no data intent; the form then reads the image from photoFile.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
