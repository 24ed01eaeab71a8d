/*
 * Lists the files in the app's external Downloads folder as text rows built in code, sorted by
 * modification time.
 */
package app.downloader.core.downloads.list;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.hs.allmp4downloader.videodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The Downloads overlay: the downloaded files, each with its name and size, newest first. */
public class DownloadsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        File[] files = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null when the folder cannot be listed; an empty array gives an empty
        // list instead.
        if (files == null) files = new File[0];
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed for descending order: a file modified later compares
                // as smaller and sorts first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> lines = new ArrayList<>();
        // Each row is the name, a line break, and a short size formatted for the context's locale.
        for (File file : files) lines.add(file.getName() + "\n" + Formatter.formatShortFileSize(requireContext(), file.length()));
        ListView list = new ListView(requireContext());
        list.setBackgroundResource(R.color.white);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, lines));
        return list;
    }
}
