// Stand-in under the obfuscated name d.f.a.t for Picasso (com.squareup.picasso.Picasso, served as
// com.squareup.picasso:picasso:2.71828): hands each call on to Picasso.
package d.f.a;

import com.squareup.picasso.Picasso;

public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.get() */
    public static t g() {
        return new t(Picasso.get());
    }

    /** load(String) */
    public x k(String path) {
        return new x(picasso.load(path));
    }

    /** load(int) */
    public x i(int resourceId) {
        return new x(picasso.load(resourceId));
    }
}
