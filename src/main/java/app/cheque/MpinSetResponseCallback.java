/*
 * Handles the server reply to setting an MPIN from SetMpinFragment. An HTTP 200 body is parsed as
 * JSON, its data field is passed through CryptoUtils.decrypt and the result is parsed again. A
 * status_code of 1 records mpin_set in the default shared preferences and replaces the main frame
 * with HistoryFragment, and any other status shows the server's message. Non-200 replies show the
 * generic error string.
 */
package app.cheque;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

import app.util.CryptoUtils;
import app.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MpinSetResponseCallback implements Callback<String> {
    public final SetMpinFragment fragment;

    public MpinSetResponseCallback(SetMpinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(
            Call<String> call,
            Response<String> response
    ) {
        if(response.raw().code() == 200) {
            try {
                // A body that is not JSON, or that lacks data, status_code or message, throws
                // JSONException; the exception is only printed and no toast appears.
                JSONObject json = new JSONObject(response.body());

                // Decrypt data field
                String responseData = CryptoUtils.decrypt(json.getString("data"));
                JSONObject data = new JSONObject(responseData);

                // The status is compared as text; getString also turns a numeric 1 into "1", so
                // either form matches.
                if(data.getString("status_code").equals("1")) {
                    // Without a fragment manager the fragment is detached, and then even the
                    // mpin_set flag is not written.
                    if(fragment.getFragmentManager() != null) {
                        SharedPreferences.Editor mpinPrefs = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
                        mpinPrefs.putBoolean("mpin_set", true);
                        mpinPrefs.apply();

                        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                        // The transaction is not added to the back stack, so back from history
                        // does not return to this MPIN screen.
                        ft.replace(R.id.fl_mainFrame, new HistoryFragment(), "HistoryFragment");
                        ft.commit();
                    }
                }
                else
                    ToastUtils.makeText(fragment.requireActivity(), data.getString("message"), Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * On a network failure nothing happens: no message is shown and the screen stays as it is.
     */
    @Override
    public final void onFailure(Call<String> call, Throwable t) {

    }
}
