package app.cheque;

import android.view.View;
import android.widget.Toast;

import com.cedge.bdccbpositivepay.R;

import util.CryptoUtils;
import ui.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the mobile-number check on the login screen.
 */
public final class MpinStatusCallback implements i0.d_2<String> {
    public final LoginFragment fragment;

    public MpinStatusCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(
            i0.b_2<String> call,
            i0.w_2<String> response
    ) {
        // The spinner is hidden before any branch, so it never stays up, even when parsing throws
        // below.
        fragment.loadingPanel.setVisibility(View.GONE);
        if (response.a.c == 200) {
            try {
                // The payload comes encrypted in the "data" field
                JSONObject encrypted = new JSONObject(response.b);
                String result = CryptoUtils.decrypt(encrypted.getString("data"));
                JSONObject data = new JSONObject(result);

                // Saved before the status check, so bank_region is stored even for a rejected
                // number; an absent key stores an empty string.
                fragment.editor.putString("bank_region", data.optString("bank_region", ""));
                fragment.editor.apply();

                if (data.getString("status_code").equals("1")) {
                    LoginFragment.proceedToMpin(fragment, data.getBoolean("is_mpin"));
                } else {
                    ToastUtils.makeText(fragment.requireActivity(), data.getString("message"), Toast.LENGTH_SHORT).show();
                    fragment.mobileNoInput.setText("");
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        } else {
            fragment.mobileNoInput.setText("");
            ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public final void b(i0.b_2<String> call, Throwable t) {
        // Only the typed number is cleared here; no message is shown.
        fragment.mobileNoInput.setText("");
    }
}
