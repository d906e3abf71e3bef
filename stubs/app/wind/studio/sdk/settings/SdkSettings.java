// Replacement for the maker's settings SDK (not served): the page id, read from the app's
// SharedPreferences; "" until one is set there.
package wind.studio.sdk.settings;

import android.content.Context;
import android.preference.PreferenceManager;

public class SdkSettings {
    final String pageId;

    SdkSettings(String pageId) {
        this.pageId = pageId;
    }

    public static SdkSettings getInstance(Context context) {
        return new SdkSettings(PreferenceManager.getDefaultSharedPreferences(context).getString("page_id", ""));
    }

    public String getPageId() {
        return pageId;
    }
}
