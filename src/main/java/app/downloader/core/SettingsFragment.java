/*
 * Builds the settings screen from one layout and binds each switch to a boolean in the private
 * "settings" preferences, which the browser tabs and the download service also read. Each switch
 * shows the stored value when created and writes every change back at once, so readers see it on
 * their next read.
 */
package app.downloader.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.hs.allmp4downloader.videodownloader.R;

/** The Settings overlay: the vibrate, sound and ad-blocker switches of the settings screen. */
public class SettingsFragment extends Fragment {
    /**
     * Parallel to KEYS: the switch at index n stores under the key at index n, so both arrays must
     * keep the same length and order.
     */
    private static final int[] SWITCHES = {R.id.vibrateSwitch, R.id.soundSwitch, R.id.adBlockerSwitch};
    private static final int[] KEYS = {R.string.vibrateON, R.string.soundON, R.string.adBlockON};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_switches, container, false);
        view.setBackgroundResource(R.color.white);
        final SharedPreferences sp = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        for (int n = 0; n < SWITCHES.length; n++) {
            final String key = getString(KEYS[n]);
            Switch option = view.findViewById(SWITCHES[n]);
            // Unset keys count as on, the same default the tabs and the download service use.
            option.setChecked(sp.getBoolean(key, true));
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // commit() writes synchronously, so the value is stored before the handler
                    // returns.
                    sp.edit().putBoolean(key, isChecked).commit();
                }
            });
        }
        return view;
    }
}
