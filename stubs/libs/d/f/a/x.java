// Stand-in under the obfuscated name d.f.a.x for Picasso's RequestCreator
// (com.squareup.picasso:picasso:2.71828): hands each call on to it.
package d.f.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class x {
    private final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    /** placeholder(int) */
    public x e(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    /** into(ImageView, Callback) */
    public void d(ImageView target, final e_2 callback) {
        creator.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
