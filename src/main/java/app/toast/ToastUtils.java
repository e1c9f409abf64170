package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts: plain ones, and styled ones that show an icon beside the text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** A toast showing the icon tinted in tintColor and the text in textColor. */
    public static Toast makeStyledToast(Context context, CharSequence text, Drawable icon, int tintColor, int textColor, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(24, 16, 24, 16);
        ImageView iconView = new ImageView(context);
        icon.mutate().setTint(tintColor);
        iconView.setImageDrawable(icon);
        layout.addView(iconView);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setPadding(16, 0, 0, 0);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
