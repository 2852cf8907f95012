// Stand-in for the old support library's ActionBar (com.android.support:appcompat-v7), named by the
// JiaoZi player 6.4.1 (see AppCompatActivity here).
package android.support.v7.app;

public abstract class ActionBar {
    public abstract void show();

    public abstract void hide();

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
