/*
 * Checks which screen the activity opens on from stored preferences. It also checks that the title
 * bar's history and logout buttons work after sign-in.
 */
package app.cheque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cedge.bdccbpositivepay.R;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void startShowsSignInUnlessANumberWithItsMpinIsStored() {
        start();
        assertTrue(screen() instanceof MobileNumberFragment);
        assertEquals(activity.getString(R.string.signIn), activity.screenNameView.getText().toString());

        // A stored number without mpin_set still opens the sign-in screen.
        prefs().edit().putString("mobile_no", TWO_ACCOUNTS).commit();
        start();
        assertTrue(screen() instanceof MobileNumberFragment);

        // Only once mpin_set is stored as well does start() open the MPIN login.
        prefs().edit().putBoolean("mpin_set", true).commit();
        start();
        assertTrue(screen() instanceof MpinFragment);
        assertEquals(activity.getString(R.string.Login), activity.screenNameView.getText().toString());
    }

    @Test
    public void titleBarOpensHistoryAndLogsOut() throws Exception {
        signIn(TWO_ACCOUNTS);
        click(R.id.btn_new);
        waitForScreen(CameraFragment.class);
        assertEquals(View.VISIBLE, activity.historyButton.getVisibility());

        click(R.id.btn_history);
        waitForScreen(HistoryFragment.class);
        // History opened from the title bar leaves nothing on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Logging out must show the locked screen, clear loggedIn and hide both title-bar buttons.
        click(R.id.btn_logout);
        waitForScreen(LockedFragment.class);
        assertFalse(activity.loggedIn);
        assertEquals(View.GONE, activity.logoutButton.getVisibility());
        assertEquals(View.GONE, activity.historyButton.getVisibility());
    }
}
