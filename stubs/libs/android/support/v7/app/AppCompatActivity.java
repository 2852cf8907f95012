// Stand-in for the old support library's AppCompatActivity (com.android.support:appcompat-v7), which
// the JiaoZi player 6.4.1 names (a Gradle build rewrites it to androidx with Jetifier). No activity of
// this app is one, so the player takes its plain-Activity paths.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return null;
    }
}
