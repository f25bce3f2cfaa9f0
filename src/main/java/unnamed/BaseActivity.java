/*
 * The app's base screen: an AppCompatActivity, so every screen has the support fragment manager and
 * AppCompat dialogs. The static int fields are zero markers that the screens read.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static int ZERO;
    public static int DEFAULT_FLAG;
    public static int DEFAULT_VALUE;
    public static int CLASS_INIT;
    public static int initMarker;
}
