/*
 * Starts the camera to photograph a cheque side chosen from a dialog. It first asks CameraFragment
 * for a new image file. If that works, it points the capture intent at the file through a
 * FileProvider URI, stored in photoUri so the picture can be found after capture. The dialog item
 * picks the request code given to startActivityForResult. If no app can take the intent, a styled
 * error toast is shown instead.
 */
package app.cheque;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.cedge.bdccbpositivepay.R;

import app.toast.ToastUtils;

public final class CameraIntentClickListener implements DialogInterface.OnClickListener {

    public final CameraFragment owner;

    public CameraIntentClickListener(CameraFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int item) {
        // requestBase is only a starting value, and the switch below overwrites it before any
        // capture starts.
        int requestCode = CameraFragment.requestBase;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Cleared first so that a failing createImageFile leaves null rather than the previous
            // photo's file.
            owner.photoFile = null;
            owner.photoFile = owner.createImageFile();
        } catch (Exception ex) {
            // The exception message is appended straight after "Error file" with no separator.
            ToastUtils.makeText(owner.getActivity(), (new StringBuilder()).append("Error file").append(ex.getMessage()).toString(), Toast.LENGTH_LONG).show();
        }

        if (owner.photoFile != null) {
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            owner.photoUri = FileProvider.getUriForFile(owner.getActivity(), "com.cedge.bdccbpositivepay.fileprovider", owner.photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.photoUri);
            // Grants both read and write on the URI to the app's own package name.
            owner.getActivity().grantUriPermission(owner.getActivity().getPackageName(), owner.photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Without a file the intent is rebuilt with no output extra.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        if (intent.resolveActivity(owner.getActivity().getPackageManager()) != null) {
            // Item 0, the front, uses frontRequestCode and item 1 backRequestCode. Both start the
            // same capture intent. Any other index returns without starting anything.
            switch (item) {
                case 0:
                    requestCode = owner.frontRequestCode;
                    break;
                case 1:
                    requestCode = owner.backRequestCode;
                    break;
                default:
                    return;
            }
            owner.startActivityForResult(intent, requestCode);
        } else {
            FragmentActivity activity = owner.getActivity();
            // The toast takes its icon, background and text colours from the activity's resources.
            ToastUtils.makeStyledToast(activity, activity.getString(R.string.cameraIntentNotSupported), AppCompatResources.getDrawable(activity, R.drawable.ic_error), ContextCompat.getColor(activity, R.color.errorColor), ContextCompat.getColor(activity, R.color.defaultTextColor), Toast.LENGTH_LONG).show();
        }
    }
}
