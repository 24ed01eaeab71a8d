/*
 * Reads the whole history once when the view is built, and shows each page as its title above its
 * address. The rows do not refresh while the list is shown.
 */
package app.downloader.core.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.hs.allmp4downloader.videodownloader.R;
import com.syvinor.allvideofreedownloader.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** The History overlay: the pages the tabs finished, newest first; a tap opens one in a tab. */
public class HistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept final for the click handler. Its order matches the rows, so a row's position
        // indexes it directly.
        final List<String[]> pages = HistoryDb.list(requireContext());
        List<String> lines = new ArrayList<>();
        for (String[] page : pages) lines.add(page[1] + "\n" + page[0]);
        ListView list = new ListView(requireContext());
        // The background is set explicitly because the list is built in code with no layout behind
        // it.
        list.setBackgroundResource(R.color.white);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Home closes the overlay and brings the browser back, where the page opens.
                MainActivity activity = (MainActivity) requireActivity();
                activity.bottomNav.setSelectedItemId(R.id.navigation_home);
                // Index 0 of each entry is the address; index 1 is the title.
                activity.browserFragment.openUrl(pages.get(position)[0]);
            }
        });
        return list;
    }
}
