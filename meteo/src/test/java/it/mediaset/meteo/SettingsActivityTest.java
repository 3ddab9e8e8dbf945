/*
 * Robolectric test of the settings screen against a fresh stub server from MeteoStub.start. It
 * changes the temperature unit through the preference and checks that MeteoUtil formats values
 * with it. It waits for the info category to be filled, checks its entries, and follows the
 * credits entry to SettingDescriptionActivity, built from the recorded intent. The page it loads
 * must be on the stub server.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.webkit.WebView;

import it.mediaset.meteo.util.MeteoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The units chosen in the settings are the ones the forecast values are shown in; the info
     * entries are the configured menu's, and each opens its page.
     */
    @Test
    public void unitsDriveTheForecastValuesAndInfoEntriesOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_settings);

            // Celsius by default: 20 stays 20.
            assertEquals("20°", MeteoUtil.getHumanTemperature(app, 20));
            ((ListPreference) fragment.findPreference("pref_telderel_temperature")).setValue("farenheit");
            // "farenheit" is the preference's stored value as spelled; 20 °C gives 20 × 9 / 5 + 32
            // = 68.
            assertEquals("68°", MeteoUtil.getHumanTemperature(app, 20));

            PreferenceCategory info = (PreferenceCategory) fragment.findPreference("pref_category_info");
            // The entries appear only after the configuration has been read, so the test waits for
            // all three.
            Idle.until(() -> info.getPreferenceCount() == 3);
            assertEquals("Privacy", info.getPreference(0).getTitle());
            assertEquals("Crediti", info.getPreference(1).getTitle());
            // The first two titles come from the configured menu, the third is the app's own
            // version entry.
            assertEquals(app.getString(R.string.pref_title_version), info.getPreference(2).getTitle());

            Preference credits = info.getPreference(1);
            // The click listener is called directly, which starts the description page without any
            // view clicks.
            credits.getOnPreferenceClickListener().onPreferenceClick(credits);
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(SettingDescriptionActivity.class.getName(), page.getComponent().getClassName());
            SettingDescriptionActivity description = Robolectric.buildActivity(SettingDescriptionActivity.class, page).setup().get();
            WebView web = description.findViewById(R.id.webViewSettingDescription);
            // The page's address is on the stub server, which MeteoStub writes into the served
            // JSON data in place of @SERVER@.
            assertEquals(server.url() + "app/info/credits.html", shadowOf(web).getLastLoadedUrl());
        }
    }
}
