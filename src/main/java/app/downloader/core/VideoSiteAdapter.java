/*
 * Feeds a RecyclerView with one tile per video site, taken from two string arrays. Binding sets a
 * tile's label and a click that hands the matching address to the main screen's browser, which
 * then covers the grid with a new tab.
 */
package app.downloader.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.allmp4downloader.videodownloader.R;
import com.syvinor.allvideofreedownloader.MainActivity;

/** The home view's video sites: a tile with each site's name that opens its address in a tab. */
public class VideoSiteAdapter extends RecyclerView.Adapter<VideoSiteAdapter.Holder> {
    private final MainActivity activity;
    /**
     * Parallel arrays: names[i] labels the tile whose click opens urls[i]. The count comes from
     * names, so urls must be at least as long.
     */
    private final String[] names, urls;

    public VideoSiteAdapter(MainActivity activity) {
        this.activity = activity;
        names = activity.getResources().getStringArray(R.array.video_site_names);
        urls = activity.getResources().getStringArray(R.array.video_site_urls);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root is cast to TextView in onBindViewHolder, so it must be one.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_site, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        ((TextView) holder.itemView).setText(names[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.browserFragment.openUrl(urls[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
