/*
 * Exercises the MPIN login for a customer registered on the server, with prefs stored so that the
 * app opens on that screen. The dots are read back by the resource their drawable came from, and
 * the typed digits are read from the hidden tv_hidden field. Results come from the server's
 * replies: history on success, the server's message and a reset on failure, and the mobile number
 * screen after the forgot-MPIN link.
 */
package app.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cedge.bdccbpositivepay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MpinLoginTest extends AppTestCase {

    /**
     * In screen order; litDots relies on this order.
     */
    private static final int[] DOTS = {R.id.iv_otp1, R.id.iv_otp2, R.id.iv_otp3, R.id.iv_otp4, R.id.iv_otp5, R.id.iv_otp6};

    private void startOnMpinLogin() throws Exception {
        registerMpin(TWO_ACCOUNTS);
        prefs().edit().putString("mobile_no", TWO_ACCOUNTS).putBoolean("mpin_set", true).commit();
        start();
    }

    /** How many of the six dots are lit, checking that they are the first ones. */
    private int litDots() {
        int lit = 0;
        for (int dot : DOTS) {
            // The resource id the dot's drawable was created from tells lit from unlit.
            int drawn = shadowOf(((ImageView) view(dot)).getDrawable()).getCreatedFromResId();
            if (drawn == R.drawable.ic_otp_on) {
                // lit counts the lit dots so far, so the n-th lit dot must be DOTS[n-1]; with dots
                // 1 and 3 lit, dot 3 fails because DOTS[1] is dot 2.
                assertEquals("a lit dot after an unlit one", dot, DOTS[lit++]);
            }
        }
        return lit;
    }

    @Test
    public void sixKeysLightTheDotsAndTheRightMpinOpensHistory() throws Exception {
        startOnMpinLogin();
        // After each of the first five keys, exactly one more dot is lit.
        for (int i = 0; i < 5; i++) {
            typeMpin(MPIN.substring(i, i + 1));
            assertEquals(i + 1, litDots());
        }
        // The sixth key is clicked without idling, so the loading panel is checked before the
        // login reply is handled.
        button(view(R.id.custom_keyboard), MPIN.substring(5)).performClick();
        assertEquals(6, litDots());
        assertEquals(View.VISIBLE, view(R.id.loadingPanel).getVisibility());
        waitForScreen(HistoryFragment.class);
        assertTrue(activity.loggedIn);
    }

    @Test
    public void wrongMpinShowsTheServersMessageAndClearsTheDots() throws Exception {
        startOnMpinLogin();
        typeMpin("111111");
        // tv_hidden holds the typed digits and empties once the refusal is handled.
        waitFor(() -> text(R.id.tv_hidden).isEmpty());
        // The message comes from the server's reply, not from the app's strings.
        assertEquals("The MPIN is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, litDots());
        assertTrue(screen() instanceof MpinFragment);
    }

    @Test
    public void deleteTakesTheLastDigitBack() throws Exception {
        startOnMpinLogin();
        typeMpin("246");
        // The delete key is found by its label, taken from R.string.delete.
        button(view(R.id.custom_keyboard), activity.getString(R.string.delete)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("24", text(R.id.tv_hidden));
        assertEquals(2, litDots());
        typeMpin("810");
        // Typing continues from the shortened entry: 24 followed by 810.
        assertEquals("24810", text(R.id.tv_hidden));
    }

    @Test
    public void forgotMpinResetsItWipesTheStoredDataAndSignsInAgain() throws Exception {
        startOnMpinLogin();
        click(R.id.tv_resetMPIN);
        waitForScreen(MobileNumberFragment.class);
        assertFalse(activity.loggedIn);
        // Every preference, including mobile_no and mpin_set, has been removed.
        assertTrue(prefs().getAll().isEmpty());

        // The same number can then start over and reaches the OTP screen.
        type(R.id.edit_mobileNo, TWO_ACCOUNTS);
        click(R.id.btn_continue);
        waitForScreen(OtpFragment.class);
    }
}
