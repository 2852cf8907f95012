// Stand-in for the old support library's ContextThemeWrapper (com.android.support:appcompat-v7),
// named by the JiaoZi player 6.4.1 (see android.support.v7.app.AppCompatActivity here).
package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextThemeWrapper extends ContextWrapper {
    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
