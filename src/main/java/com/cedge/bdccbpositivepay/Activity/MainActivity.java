/*
 * Hosts every screen in fl_mainFrame and owns the title bar's text, Logout and History, which
 * fragments reach through the public fields. onCreate applies any saved language before inflating
 * the layout, so the strings load in that language. On a fresh start it then shows MpinFragment or
 * MobileNumberFragment according to the stored sign-in state. Logout clears the back stack and
 * shows LockedFragment.
 */
package com.cedge.bdccbpositivepay.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cedge.bdccbpositivepay.R;

import app.cheque.LockedFragment;
import app.cheque.MobileNumberFragment;
import app.cheque.MpinFragment;
import app.cheque.NavigationClickListener;
import app.util.LocaleUtils;

/**
 * The app's one activity: a title bar with History and Logout, and the frame the screens fill.
 */
public class MainActivity extends AppCompatActivity {

    public TextView screenNameView;
    public Button logoutButton;
    public Button historyButton;
    /**
     * Cleared on logout and set nowhere in this class.
     */
    public boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = preferences.getString(LocaleUtils.LANGUAGE, null);
        // setLocale runs before setContentView; if it ran after, the layout's strings would
        // already be in the old language.
        if (language != null) {
            LocaleUtils.setLocale(this, language);
        }
        setContentView(R.layout.activity_main);
        screenNameView = findViewById(R.id.tv_screenName);
        logoutButton = findViewById(R.id.btn_logout);
        historyButton = findViewById(R.id.btn_history);

        // History does what the success screen's Home does, from whichever screen is showing.
        historyButton.setOnClickListener(view -> new NavigationClickListener(
                getSupportFragmentManager().findFragmentById(R.id.fl_mainFrame), 3).onClick(view));
        logoutButton.setOnClickListener(view -> logout());

        // A recreated activity, for example after rotation, gets its fragments back from the saved
        // state. Adding the first screen again would then stack a second copy.
        if (savedInstanceState == null) {
            // A stored number with its MPIN set signs in with the MPIN; otherwise sign-in starts over.
            Fragment first = preferences.getString("mobile_no", null) != null && preferences.getBoolean("mpin_set", false)
                    ? new MpinFragment() : new MobileNumberFragment();
            // The screen's class name becomes its tag, for example "MpinFragment".
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_mainFrame, first, first.getClass().getSimpleName()).commit();
        }
    }

    private void logout() {
        loggedIn = false;
        logoutButton.setVisibility(View.GONE);
        historyButton.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE drops every back-stack entry, so
        // Back cannot return to a signed-in screen after the replace below.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.fl_mainFrame, new LockedFragment(), "LockedFragment").commit();
    }
}
