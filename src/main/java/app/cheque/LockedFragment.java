/*
 * A static screen that only inflates fragment_locked. It has no fields, listeners or network
 * calls, and onCreate adds nothing to the default.
 */
package app.cheque;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cedge.bdccbpositivepay.R;

public class LockedFragment extends Fragment {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // manager attaches the view.
        View view = inflater.inflate(R.layout.fragment_locked, container, false);
        return view;
    }
}
