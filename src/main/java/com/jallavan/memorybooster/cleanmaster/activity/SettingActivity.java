/*
 * Shows the settings screen. initViews places SettingsFragment in the container. The fragment
 * loads its preferences from XML, fills the switches and the language list from PrefsStore, and
 * reacts to three events: the notification switch starts or stops the notification, a language
 * change updates the summary and CommonUtils.language, and a click on the privacy entry opens that
 * page. Back finishes with a fade.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;

import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

public class SettingActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initViews() {
        getSupportFragmentManager().beginTransaction().add(R.id.setting_container, new SettingsFragment()).commit();
    }

    @Override
    public int getNavigationBarColor() {
        return -328966;
    }

    @Override
    @OnClick
    public void onBackPressed() {
        // The fade pair replaces the default exit transition.
        finish();
        overridePendingTransition(R.anim.lsq_fade_in, R.anim.lsq_fade_out);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private SwitchPreferenceCompat notificationToggle;
        private SwitchPreferenceCompat chargingLockScreenToggle;
        private SwitchPreferenceCompat junkCleanToggle;
        private SwitchPreferenceCompat ramBoosterToggle;
        private SwitchPreferenceCompat phoneCoolerToggle;
        private ListPreference languagePref;
        private Preference privacyPolicyPref;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.settings);

            // The preference manager is pointed at the private "cleaner.booster" file, the store
            // preference changes are written to.
            getPreferenceManager().setSharedPreferencesName("cleaner.booster");
            getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

            notificationToggle = (SwitchPreferenceCompat) findPreference("notification_toggle");
            chargingLockScreenToggle = (SwitchPreferenceCompat) findPreference("charging_lock_screen");
            junkCleanToggle = (SwitchPreferenceCompat) findPreference("notification_junk_clean");
            ramBoosterToggle = (SwitchPreferenceCompat) findPreference("notification_ram_booster");
            phoneCoolerToggle = (SwitchPreferenceCompat) findPreference("notification_phone_cooler");
            languagePref = (ListPreference) findPreference("language");
            privacyPolicyPref = findPreference("privacy_policy");

            privacyPolicyPref.setOnPreferenceClickListener(this);

            // Each switch's state comes from PrefsStore, defaulting to off when the key is absent.
            notificationToggle.setChecked(PrefsStore.INSTANCE.getBoolean("notification_toggle", false));
            chargingLockScreenToggle.setChecked(PrefsStore.INSTANCE.getBoolean("charging_lock_screen", false));
            junkCleanToggle.setChecked(PrefsStore.INSTANCE.getBoolean("notification_junk_clean", false));
            phoneCoolerToggle.setChecked(PrefsStore.INSTANCE.getBoolean("notification_phone_cooler", false));
            ramBoosterToggle.setChecked(PrefsStore.INSTANCE.getBoolean("notification_ram_booster", false));
            // The language defaults to "en" when none is stored.
            languagePref.setValue(PrefsStore.INSTANCE.getString("language", "en"));

            // The summary shows the label of the selected value, not the stored code.
            languagePref.setSummary(languagePref.getEntry());

            notificationToggle.setOnPreferenceChangeListener(this);
            languagePref.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the privacy entry has this listener. Returning true marks the click as handled.
            if (privacyPolicyPref.getKey().equals(preference.getKey()))
                PrivacyPolicyActivity.launch(getActivity());
            return true;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference.getKey().equalsIgnoreCase("language")) {
                String value = (String) newValue;
                // The summary takes the label at the new value's index in the entries, so value
                // and label lists must line up.
                languagePref.setSummary(languagePref.getEntries()[languagePref.findIndexOfValue(value)]);
                CommonUtils.language = value;
            } else if (notificationToggle.getKey().equals(preference.getKey())) {
                // The switch's new value arrives as a Boolean, so it can be cast directly.
                if ((Boolean) newValue) ReaderService.startNotification(getActivity());
                else ReaderService.stopNotification(getActivity());
            }
            // Returning true accepts the change so it is saved.
            return true;
        }

    }

}
