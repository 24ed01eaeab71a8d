package b.i.d;

import androidx.core.app.ActivityCompat;

/** Name join: androidx ActivityCompat, and its OnRequestPermissionsResultCallback as b_2. */
public class a_2 extends ActivityCompat {

    public interface b_2 extends ActivityCompat.OnRequestPermissionsResultCallback {
    }
}
