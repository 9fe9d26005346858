// Stand-in for the Android support library's AppCompatActivity (not served on Maven Central):
// the platform Activity, with the support action bar handed on to Activity.setActionBar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
