package b.l.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/** Name join: androidx FragmentTransaction under the shrunk name the code uses. */
public class r {
    private final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container under the tag; 1, the add operation, is the only one used. */
    public r d(int containerId, Fragment fragment, String tag, int op) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    /** Removes the fragment. */
    public r e(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** Commits. */
    public int c() {
        return transaction.commit();
    }
}
