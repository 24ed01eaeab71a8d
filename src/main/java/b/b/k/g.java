package b.b.k;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Name join: androidx AlertDialog (g) and its Builder (g.a_2) under the shrunk names the code uses. */
public class g extends AlertDialog {

    protected g(Context context) {
        super(context);
    }

    public static class a_2 extends AlertDialog.Builder {
        /** What the dialog will show: f title, h message, i/j positive text/listener, k/l negative. */
        public final Params a = new Params();

        public a_2(Context context) {
            super(context);
        }

        /** Creates the dialog. */
        public AlertDialog a() {
            return setTitle(a.f).setMessage(a.h).setPositiveButton(a.i, a.j).setNegativeButton(a.k, a.l).create();
        }
    }

    public static class Params {
        public CharSequence f, h, i, k;
        public DialogInterface.OnClickListener j, l;
    }
}
