/*
 * Screen where the user enters a new MPIN and its confirmation. onCreateView sets the header
 * title, hides both the logout and history buttons of the host MainActivity and keeps the two
 * input fields in public fields. The submit button is handed to MpinButtonListener with state 2,
 * which receives this fragment and so can read those fields. MpinSetResponseCallback, which also
 * takes this fragment type, moves to the history screen on success.
 */
package app.cheque;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.Activity.MainActivity;
import com.cedge.bdccbpositivepay.R;

public class SetMpinFragment extends Fragment {
    public EditText newMpinField;
    public EditText confirmMpinField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_mpin, container,false);

        ((MainActivity) requireActivity()).screenNameView.setText(R.string.setMPIN);
        ((MainActivity) requireActivity()).logoutButton.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).historyButton.setVisibility(View.GONE);

        newMpinField = view.findViewById(R.id.editNewMpin);
        confirmMpinField = view.findViewById(R.id.editConfirmMpin);

        Button submitBtn = view.findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(new MpinButtonListener(this, 2));

        return view;
    }
}
