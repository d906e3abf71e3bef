// Replacement for the maker's ad settings SDK (not served): the Facebook banner id and the share
// of Facebook banners in percent, read from the app's SharedPreferences.
package wind.studio.sdk.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdSettings {
    public String facebookBannerId;
    public int facebookAdPercent;

    public static AdSettings getInstance(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        AdSettings settings = new AdSettings();
        settings.facebookBannerId = preferences.getString("facebook_banner_id", "");
        settings.facebookAdPercent = preferences.getInt("facebook_ad_percent", 0);
        return settings;
    }
}
