// Stand-in for AndroidX AppCompat's AppCompatActivity, which no reachable registry serves:
// CreateSkin uses nothing beyond android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
