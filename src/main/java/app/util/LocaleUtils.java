package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Switches the app's language and remembers the choice, which MainActivity applies at start.
 */
public final class LocaleUtils {

    /** The default preferences' key of the chosen language. */
    public static final String LANGUAGE = "language";

    private LocaleUtils() {
    }

    public static Context setLocale(Activity activity, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(LANGUAGE, language).apply();
        return activity.createConfigurationContext(configuration);
    }
}
