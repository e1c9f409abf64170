/*
 * Performs navigation chosen by a state number. State 0 treats the target as a CameraFragment and
 * discards its back image by hiding the preview and nulling the bitmap. State 1 replaces the main
 * frame with a new CameraFragment tagged ChequeDetailFragment and records the change on the back
 * stack. State 2 pops one entry, and any other state clears the whole back stack before putting
 * HistoryFragment in the main frame.
 */
package app.cheque;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cedge.bdccbpositivepay.R;

public final class NavigationClickListener implements View.OnClickListener {
    public final int state;
    public final Fragment target;

    public NavigationClickListener(
            Fragment fragment,
            int state
    ) {
        super();
        this.state = state;
        target = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (state) {
            case 0:
                ((CameraFragment) target).backPreview.setVisibility(View.GONE);
                ((CameraFragment) target).backBitmap = null;
                return;
            case 1:
                // Each navigation case does nothing when the fragment is no longer attached to a
                // manager.
                if (target.getFragmentManager() != null) {
                    FragmentTransaction tr = target.getFragmentManager().beginTransaction();
                    tr.replace(R.id.fl_mainFrame, new CameraFragment(), "ChequeDetailFragment").addToBackStack(null);
                    tr.commit();
                }
                return;
            case 2:
                if (target.getFragmentManager() != null) {
                    target.getFragmentManager().popBackStack();
                }
                return;
            default:
                if (target.getFragmentManager() != null) {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so back from
                    // history cannot reach earlier screens.
                    target.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    FragmentTransaction tr = target.getFragmentManager().beginTransaction();
                    tr.replace(R.id.fl_mainFrame, new HistoryFragment(), "HistoryFragment");
                    tr.commit();
                }
                return;
        }
    }
}
