/*
 * A confirmation screen shown after a cheque submission. It displays the reference number passed
 * in the arguments under "ref_no". The home button is handled by NavigationClickListener with
 * choice 3. The title is cleared, and the logout and history buttons are hidden.
 */
package app.cheque;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

public class SubmissionSuccessFragment extends Fragment {

    public static final int requestCode = 0;
    public TextView refNoText;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submission_success, container,false);
        ((MainActivity) requireActivity()).screenNameView.setText("");
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);

        refNoText = view.findViewById(R.id.tv_ref_no);
        Button homeButton = view.findViewById(R.id.btn_home);

        Bundle bundle = this.getArguments();
        // Without arguments the view keeps its layout text. A bundle without ref_no gives "REF #"
        // alone, and ref_no "A12" gives "REF #A12".
        if (bundle != null) {
            refNoText.setText(new StringBuilder().append("REF #").append(bundle.getString("ref_no", "")).toString());
        }
        // Choice 3 selects which NavigationClickListener action runs for the home button.
        homeButton.setOnClickListener(new NavigationClickListener(this,3));
        return view;
    }

}
