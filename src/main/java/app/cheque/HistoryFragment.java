/*
 * Shows the logged-in user's cheque history. onCreateView sets the activity's title and toolbar
 * buttons and marks the activity as logged in. If a mobile number is saved under "mobile_no", it
 * also posts a "get-customer-history" request. HistoryResponseCallback turns the reply into rows
 * in historyList. The view and list fields are public so that callback can fill them.
 */
package app.cheque;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

import java.util.ArrayList;
import java.util.Map;

import adapter.HistoryAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import retrofit2.Call;
import model.ChequeItem;
import app.toast.ToastUtils;

public class HistoryFragment extends Fragment {

    public static final int requestCode = 0;
    /**
     * cheques, chequeAdapter and layoutManager stay null until a reply with a non-empty history
     * arrives.
     */
    public ArrayList<ChequeItem> cheques;
    public HistoryAdapter chequeAdapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView historyList;
    public Button newButton;
    public TextView emptyText;
    public RelativeLayout loadingPanel;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ((MainActivity) requireActivity()).screenNameView.setText(R.string.History);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.VISIBLE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);
        ((MainActivity) getActivity()).loggedIn = true;

        SharedPreferences sharedPref;

        // These fields must be set before the request is queued, because the callback uses
        // loadingPanel, emptyText and historyList.
        historyList = view.findViewById(R.id.rec_History);
        emptyText = view.findViewById(R.id.tv_noRec);
        newButton = view.findViewById(R.id.btn_new);
        loadingPanel = view.findViewById(R.id.loadingPanel);

        // Without a saved number no request is sent, so the loading panel stays as the layout set
        // it and only a toast appears.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String mobileNo = sharedPref.getString("mobile_no", null);

        if (mobileNo != null) {
            // HistoryResponseCallback hides the panel again, both on a reply and on a failure.
            loadingPanel.setVisibility(View.VISIBLE);
            ApiService apiService = new ApiClient().client.create(ApiService.class);
            // The action name "get-customer-history" and the number make up the request map built
            // by ApiClient.buildRequest.
            Map<String, String> request = ApiClient.buildRequest("get-customer-history", mobileNo);
            Call<String> call = apiService.postHistory(request);
            call.enqueue(new HistoryResponseCallback(HistoryFragment.this));    // Call Api
        } else {
            ToastUtils.makeText(requireActivity(), getString(R.string.MobileNotFound), Toast.LENGTH_SHORT).show();
        }

        // Choice 1 selects which NavigationClickListener action handles btn_new.
        newButton.setOnClickListener(new NavigationClickListener(this,1));
        return view;
    }

}
