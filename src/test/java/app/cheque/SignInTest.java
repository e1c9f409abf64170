/*
 * Tests the sign-in flow through the activity by typing a mobile number and pressing continue. A
 * number without an MPIN reaches the OTP screen and one with an MPIN reaches the MPIN login. An
 * unknown number, a stopped server and an empty field each leave a toast with the loading panel
 * hidden. The language dialog relaunches the activity in each of seven locales. Each test calls
 * start() before acting and then works through the inherited activity, server and prefs.
 */
package app.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestCase {

    /**
     * Paired with CHOICES by index: tapping CHOICES[i] must bring up locale LANGUAGES[i], and the
     * loop indexes CHOICES by LANGUAGES.length, so both arrays must keep the same length and
     * order.
     */
    private static final String[] LANGUAGES = {"en", "hi", "mr", "te", "gu", "kn", "ml"};
    private static final int[] CHOICES = {R.id.tv_english, R.id.tv_hindi, R.id.tv_marathi, R.id.tv_telugu,
            R.id.tv_gujarati, R.id.tv_kannada, R.id.tv_malayalam};

    /**
     * The number is typed exactly as given, so an empty string reaches the screen's own input
     * check.
     */
    private void continueWith(String mobile) {
        type(R.id.edit_mobileNo, mobile);
        click(R.id.btn_continue);
    }

    @Test
    public void numberWithoutMpinGetsAnOtpAndOneWithAnMpinTheMpinLogin() throws Exception {
        start();
        continueWith(ONE_ACCOUNT);
        waitForScreen(OtpFragment.class);
        // The server must have kept an OTP for the number, and the app must have stored the number
        // and the region the server replied with.
        assertNotNull(server.lastSms(ONE_ACCOUNT));
        assertEquals(ONE_ACCOUNT, prefs().getString("mobile_no", null));
        assertEquals("Nashik", prefs().getString("bank_region", null));

        // The MPIN is registered before start() so that the check on the next continue reports it.
        registerMpin(TWO_ACCOUNTS);
        start();
        continueWith(TWO_ACCOUNTS);
        waitForScreen(MpinFragment.class);
        assertTrue(text(R.id.tv_greeting).endsWith(TWO_ACCOUNTS));
    }

    @Test
    public void unknownNumberShowsTheServersMessageAndClearsTheField() {
        start();
        continueWith("9000000000");
        // The reply comes back asynchronously, so the test waits for the field to clear before
        // reading the toast; reading it earlier could find no toast yet.
        waitFor(() -> text(R.id.edit_mobileNo).isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not registered"));
        assertTrue(screen() instanceof MobileNumberFragment);
        assertEquals(View.GONE, view(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void unreachableServerHidesTheSpinnerAndShowsTheError() {
        start();
        // The server is stopped only after start(), so the launch succeeds and only the continue
        // request fails.
        server.stop();
        continueWith(TWO_ACCOUNTS);
        waitFor(() -> view(R.id.loadingPanel).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNumberShowsTheToastAndSendsNothing() {
        start();
        // An empty number is rejected before any request, so no number is stored and the spinner
        // never stays visible.
        continueWith("");
        assertEquals(activity.getString(R.string.invalidInput), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("mobile_no", null));
        assertEquals(View.GONE, view(R.id.loadingPanel).getVisibility());
    }

    /** Picks each language in turn and checks that the relaunched activity comes up in it. */
    private void chooseEveryLanguage(int title) {
        // The title is resolved once, in the locale the activity starts in, so that each later
        // locale can be compared against it.
        String english = activity.getString(title);
        for (int i = 0; i < LANGUAGES.length; i++) {
            click(R.id.tv_changeLanguage);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(CHOICES[i]).performClick();
            // Picking a language finishes the current activity and closes the dialog.
            assertTrue(activity.isFinishing());
            assertFalse(dialog.isShowing());
            // The shared activity field is replaced by one built from the intent the old activity
            // started, so the next click and loop pass act on the relaunched screen.
            activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals(LANGUAGES[i], activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
            String shown = activity.screenNameView.getText().toString();
            assertEquals(activity.getString(title), shown);
            if (i > 0) {
                // Index 0 is "en" and is skipped because its title can equal the starting text;
                // the locale code serves as the failure message.
                assertNotEquals(LANGUAGES[i], english, shown);
            }
        }
    }

    @Test
    public void signInScreenSwitchesToEachLanguage() {
        start();
        chooseEveryLanguage(R.string.signIn);
    }

    @Test
    public void mpinLoginSwitchesToEachLanguage() {
        // Storing both the number and mpin_set before start() makes the activity open on the MPIN
        // login.
        prefs().edit().putString("mobile_no", TWO_ACCOUNTS).putBoolean("mpin_set", true).commit();
        start();
        chooseEveryLanguage(R.string.Login);
        // After seven relaunches the activity must still open on the MPIN screen.
        assertTrue(screen() instanceof MpinFragment);
    }
}
