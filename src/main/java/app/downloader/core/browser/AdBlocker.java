/*
 * Keeps a set of ad hosts, loaded from the saved filter file at construction and replaced whole by
 * update. isAd matches an address's host, or any parent domain of it, against that set.
 */
package app.downloader.core.browser;

import android.net.Uri;

import com.syvinor.allvideofreedownloader.VDApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/** The ad hosts: those of the filter list that the last update saved in the app's files. */
public class AdBlocker {
    /**
     * The set is volatile and swapped whole, never edited in place. Readers on other threads
     * therefore see either the complete old set or the complete new one while FilterUpdater
     * replaces it.
     */
    private volatile Set<String> hosts = new HashSet<>();

    public AdBlocker() {
        try {
            update(new String(Files.readAllBytes(savedList().toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // no list saved yet: nothing is an ad
        }
    }

    /** Where the last fetched filter list is kept. */
    static File savedList() {
        return new File(VDApp.instance.getFilesDir(), "ad_filters.txt");
    }

    /**
     * Replaces the hosts with those of a list in the hosts format: "0.0.0.0 host",
     * "127.0.0.1 host" or a bare host a line; "#" starts a comment.
     */
    public void update(String list) {
        Set<String> set = new HashSet<>();
        for (String line : list.split("\n")) {
            String[] words = line.split("#", 2)[0].trim().toLowerCase().split("\\s+");
            for (int n = words.length > 1 ? 1 : 0; n < words.length; n++)
                if (!words[n].isEmpty()) set.add(words[n]);
        }
        hosts = set;
    }

    /** Whether the address is an ad: its host, or a domain its host is under, is listed. */
    public boolean isAd(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        // Example: cdn.ads.test is tried as cdn.ads.test, then ads.test, then test. notads.test
        // never matches ads.test, because only whole labels are dropped.
        for (host = host.toLowerCase(); ; host = host.substring(host.indexOf('.') + 1)) {
            if (hosts.contains(host)) return true;
            if (host.indexOf('.') < 0) return false;
        }
    }
}
