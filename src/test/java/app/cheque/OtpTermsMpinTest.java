/*
 * Takes ONE_ACCOUNT, with no prefs stored, from mobile number entry through the OTP screen and the
 * terms screen to setting an MPIN, checking refusals along the way. The OTP typed is read from the
 * server's record of the SMS it sent, so the OTP screen must have been reached before lastSms is
 * read. Each refusal is checked by its toast, by what happens to the fields, and by the app
 * staying on the same screen.
 */
package app.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.cedge.bdccbpositivepay.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OtpTermsMpinTest extends AppTestCase {

    /** Signs a customer without an MPIN in up to the OTP screen. */
    private void reachOtp() {
        // With no prefs stored, the app opens on the mobile number screen.
        start();
        type(R.id.edit_mobileNo, ONE_ACCOUNT);
        click(R.id.btn_continue);
        waitForScreen(OtpFragment.class);
    }

    private void reachSetMpin() {
        reachOtp();
        type(R.id.edit_otp, server.lastSms(ONE_ACCOUNT));
        click(R.id.btn_verify);
        waitForScreen(TermsAndPermissionFragment.class);
        ((CheckBox) view(R.id.check_tc)).setChecked(true);
        click(R.id.btn_continue);
        waitForScreen(SetMpinFragment.class);
    }

    @Test
    public void newCustomerVerifiesTheOtpAcceptsTheTermsAndSetsAnMpin() throws Exception {
        reachOtp();
        type(R.id.edit_otp, server.lastSms(ONE_ACCOUNT));
        click(R.id.btn_verify);
        waitForScreen(TermsAndPermissionFragment.class);
        // Read relative to the working directory, so the test needs the stubs folder there.
        String terms = Files.readString(Path.of("stubs", "terms.txt"));
        // The terms text must end up equal to the file; waitFor allows for it arriving after the
        // screen.
        waitFor(() -> text(R.id.tv_TC).equals(terms));

        click(R.id.btn_continue);
        assertEquals(activity.getString(R.string.acceptTC), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof TermsAndPermissionFragment);

        ((CheckBox) view(R.id.check_tc)).setChecked(true);
        click(R.id.btn_continue);
        waitForScreen(SetMpinFragment.class);
        type(R.id.editNewMpin, MPIN);
        type(R.id.editConfirmMpin, MPIN);
        click(R.id.btn_submit);
        waitForScreen(HistoryFragment.class);
        // mpin_set is stored, so the next start would open on the MPIN login.
        assertTrue(prefs().getBoolean("mpin_set", false));
    }

    @Test
    public void emptyOrWrongOtpIsRefused() {
        reachOtp();
        click(R.id.btn_verify);
        // An empty OTP is refused with invalidInput and the app stays on the same screen.
        assertEquals(activity.getString(R.string.invalidInput), ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code certain to differ from the one sent.
        String wrong = server.lastSms(ONE_ACCOUNT).equals("000000") ? "111111" : "000000";
        type(R.id.edit_otp, wrong);
        click(R.id.btn_verify);
        // The field is cleared once the server's refusal is handled.
        waitFor(() -> text(R.id.edit_otp).isEmpty());
        assertEquals("The OTP is wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof OtpFragment);
    }

    @Test
    public void shortOrDifferentMpinsAreRefused() {
        reachSetMpin();
        // Four digits are too few: only the new MPIN field is cleared, and the confirmation keeps
        // its text.
        type(R.id.editNewMpin, "1234");
        type(R.id.editConfirmMpin, MPIN);
        click(R.id.btn_submit);
        assertEquals(activity.getString(R.string.invalidPin), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.editNewMpin));
        assertEquals(MPIN, text(R.id.editConfirmMpin));

        type(R.id.editNewMpin, MPIN);
        // Differing MPINs clear both fields and put the focus back on the first.
        type(R.id.editConfirmMpin, "135790");
        click(R.id.btn_submit);
        assertEquals(activity.getString(R.string.pinMismatch), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.editNewMpin));
        assertEquals("", text(R.id.editConfirmMpin));
        assertTrue(view(R.id.editNewMpin).isFocused());
        assertTrue(screen() instanceof SetMpinFragment);
    }
}
