package base.common.android.router;

import com.alibaba.android.arouter.launcher.ARouter;

/** Opens a route with one string extra. */
public final class RouterHelper {
    private RouterHelper() {
    }

    public static void open(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }
}
