/*
 * Shows the terms text and asks the user to accept it before going on. onCreateView sets the title
 * and hides the logout and history buttons. If a mobile number is saved under "mobile_no", it
 * posts a "get-tmc" request, and TermsResponseCallback writes the returned text into tcText and
 * hides loadingPanel. The continue button gets a TermsContinueListener with choice 2. That
 * listener moves to SetMpinFragment only while the checkbox is ticked.
 */
package app.cheque;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import java.util.Map;

import app.api.ApiClient;
import app.api.ApiService;
import retrofit2.Call;
import app.toast.ToastUtils;

public class TermsAndPermissionFragment extends Fragment {

    /**
     * Declared as in the other screens, but not read in this class.
     */
    public static final int requestCode = 0;
    public TextView tcText;
    public RelativeLayout loadingPanel;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tc_and_permission, container, false);
        ((MainActivity) requireActivity()).screenNameView.setText(R.string.TermsConditions);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);

        // Both fields must be set before the request is queued, because TermsResponseCallback
        // writes to them.
        loadingPanel = view.findViewById(R.id.loadingPanel);
        tcText = view.findViewById(R.id.tv_TC);

        CheckBox tc_Checkbox;
        Button continueButton;
        SharedPreferences sharedPref;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Without a saved number no request is made, tcText keeps its layout text and a toast
        // reports it.
        String mobileNo = sharedPref.getString("mobile_no", null);

        if (mobileNo != null) {
            // Shown before the call. TermsResponseCallback hides it when a reply arrives.
            loadingPanel.setVisibility(View.VISIBLE);
            ApiService apiService = new ApiClient().client.create(ApiService.class);
            Map<String, String> request = ApiClient.buildRequest("get-tmc", mobileNo);
            Call<String> call = apiService.postRequest(request);
            call.enqueue(new TermsResponseCallback(TermsAndPermissionFragment.this));  //Call Api
        } else {
            ToastUtils.makeText(requireActivity(), getString(R.string.MobileNotFound), Toast.LENGTH_SHORT).show();
        }

        tc_Checkbox = view.findViewById(R.id.check_tc);
        continueButton = view.findViewById(R.id.btn_continue);
        // The checkbox is passed to the listener, which reads its state at click time rather than
        // now. Choice 2 falls to the listener's default branch.
        continueButton.setOnClickListener(new TermsContinueListener(this, tc_Checkbox, 2));

        return view;
    }

}
