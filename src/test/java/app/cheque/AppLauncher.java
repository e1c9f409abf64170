package app.cheque;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cedge.bdccbpositivepay.Activity.MainActivity;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import server.BankServer;

/**
 * Starts the app as it runs here: the stand-in bank server on the port of the server setting,
 * then MainActivity under Robolectric, the app's host; prints what the first screen shows. Not a
 * test (Surefire runs it only when asked): mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BankServer server = new BankServer(URI.create(System.getProperty(ApiClient.SERVER_SETTING, ApiClient.DEFAULT_SERVER)).getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== " + activity.getTitle() + " ===");
            print(activity.findViewById(android.R.id.content));
        } finally {
            server.stop();
        }
    }

    /** Each shown text, an empty field by its hint. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
    }
}
