// Stand-in under the obfuscated name d.f.a.e_2 for Picasso's Callback
// (com.squareup.picasso:picasso:2.71828).
package d.f.a;

public interface e_2 {
    void onSuccess();

    void onError(Exception e);
}
