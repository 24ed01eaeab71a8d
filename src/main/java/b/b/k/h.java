package b.b.k;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import b.l.a.j;
import b.l.a.k;

/** Name join: androidx AppCompatActivity under the shrunk name the code uses. */
public class h extends AppCompatActivity {

    /** The support action bar. */
    public Bar r() {
        return new Bar(getSupportActionBar());
    }

    /** The support fragment manager. */
    public j m() {
        return new k(getSupportFragmentManager());
    }

    /** The support action bar, whose e() hides it. */
    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void e() {
            if (bar != null) bar.hide();
        }
    }
}
