package b.l.a;

import androidx.fragment.app.FragmentManager;

/** Name join: androidx FragmentManager, the type that transactions are begun on. */
public class k extends j {

    public k(FragmentManager manager) {
        super(manager);
    }
}
