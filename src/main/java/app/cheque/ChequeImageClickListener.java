/*
 * Handles taps on image controls of a CameraFragment according to its state number. State 0 hides
 * the front preview and drops the captured front bitmap. ReviewSubmitClickListener only passes the
 * front image on while that preview is visible, so this removes the image from a later submission.
 * Any other state opens a title-less dialog with a transparent background that shows the bundled
 * sample cheque drawable at full screen size, with ImageZoomHelper attached to the image.
 */
package app.cheque;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cedge.bdccbpositivepay.R;

import zoom.ImageZoomHelper;

public final class ChequeImageClickListener implements View.OnClickListener {
    public final int state;
    public final CameraFragment fragment;

    public ChequeImageClickListener(CameraFragment fragment, int state) {
        super();
        this.state = state;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (state) {
            case 0:
                fragment.frontPreview.setVisibility(View.GONE);
                // Clearing the reference as well as hiding the view means the old front capture is
                // not kept alongside a hidden preview.
                fragment.frontBitmap = null;
                return;
            default:
                // Show the sample cheque image full screen
                Drawable drawable;
                DisplayMetrics metrics = new DisplayMetrics();
                // Reads the screen size in pixels from the default display; the image below is
                // forced to exactly these dimensions, for example 1080 wide by 2340 high.
                fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                drawable = fragment.getContext().getDrawable(R.drawable.chequesample);
                Dialog dialog = new Dialog(fragment.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LayoutInflater layoutInflater = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = layoutInflater.inflate(R.layout.custom_image_dialog, fragment.rootView.findViewById(R.id.layout_root));
                ImageView image = layout.findViewById(R.id.fullimage);
                image.setImageDrawable(drawable);
                image.getLayoutParams().height = height;
                image.getLayoutParams().width = width;
                // The new helper instance is not stored; only constructing it with the image is
                // done here.
                new ImageZoomHelper(image);
                // Asks for a new layout pass so the height and width just written into the layout
                // params take effect.
                image.requestLayout();
                dialog.setContentView(layout);
                dialog.show();
                return;
        }
    }
}
