package b.l.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Name join: androidx FragmentManager under the shrunk name the code uses. */
public class j {
    final FragmentManager manager;

    public j(FragmentManager manager) {
        this.manager = manager;
    }

    /** Finds a fragment by tag. */
    public Fragment b(String tag) {
        return manager.findFragmentByTag(tag);
    }
}
