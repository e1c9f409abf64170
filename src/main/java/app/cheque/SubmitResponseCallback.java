/*
 * Handles the reply to the save-cheque upload started by SaveChequeClickListener. It first undoes
 * the busy state by hiding the loading panel and enabling the submit button. It then returns early
 * if the fragment has lost its activity. A 200 body is decoded through CryptoUtils.decrypt. A
 * status_code of 1 replaces the main frame with SubmissionSuccessFragment, passing the server's
 * ref_no as an argument, and any other status shows the server's message. Parse errors and non-200
 * codes show an error toast.
 */
package app.cheque;

import android.os.Bundle;
import android.view.View;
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

public final class SubmitResponseCallback implements Callback<String> {
    public final ChequeReviewFragment fragment;

    public SubmitResponseCallback(ChequeReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(
            Call<String> call,
            Response<String> response
    ) {
        fragment.loadingPanel.setVisibility(View.GONE);
        // The button is made usable again after every reply, so the user can send the upload
        // again.
        fragment.submitButton.setEnabled(true);
        // Once the user has left the review screen there is no activity to show the reply in.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.raw().code() == 200) {
            try {
                JSONObject encrypted = new JSONObject(response.body());
                String result = CryptoUtils.decrypt(encrypted.getString("data"));
                JSONObject data = new JSONObject(result);

                if (data.getString("status_code").equals("1"))
                {
                    // A missing ref_no throws here, so no success screen appears and the catch
                    // shows the generic error instead.
                    String ref_no = data.getString("ref_no");
                    if(fragment.getFragmentManager() != null) {
                        SubmissionSuccessFragment successFragment = new SubmissionSuccessFragment();
                        Bundle refArg = new Bundle();
                        refArg.putString("ref_no", ref_no);
                        successFragment.setArguments(refArg);

                        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                        ft.replace(R.id.fl_mainFrame, successFragment, "SubmissionSuccessFragment");
                        ft.commit();
                    }
                }else
                    ToastUtils.makeText(fragment.requireActivity(), data.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                ToastUtils.makeText(fragment.requireActivity(), fragment.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 413: the uploaded cheque images are too large
            String text = response.raw().code() == 413 ? fragment.getString(R.string.imageerror) : fragment.getString(R.string.error);
            ToastUtils.makeText(fragment.requireActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        fragment.loadingPanel.setVisibility(View.GONE);
        fragment.submitButton.setEnabled(true);
    }
}
