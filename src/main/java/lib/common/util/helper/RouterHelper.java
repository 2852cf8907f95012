package lib.common.util.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calroren.bookteller.helper.UMHelper;
import com.uber.autodispose.ObservableSubscribeProxy;

import lib.app.core.ui.mine.bookshelf.model.BuyedCallback;
import lib.app.core.ui.mine.bookshelf.model.BuyedModel;

/** Small helpers of the bookshelf screens. */
public final class RouterHelper {
    private RouterHelper() {
    }

    /** Opens the watch history and records the shelf's history click. */
    public static void navigateLook(String path) {
        ARouter.getInstance().build(path).navigation();
        UMHelper.Companion.event(UMHelper.SHELF_HISTORY);
    }

    /** Delivers the answers of the model's request to the callback, failures to the model's view. */
    @SuppressWarnings("unchecked")
    public static void subscribe(BuyedModel model, BuyedCallback callback, ObservableSubscribeProxy proxy) {
        proxy.subscribe(callback.attachView(model.getMView()));
    }

    public static String appendId(String ids, String id) {
        return ids + id;
    }

    public static StringBuilder withSeparator(String ids, String separator) {
        return new StringBuilder(ids).append(separator);
    }
}
