/*
 * Static helpers that wrap Glide requests to load a remote URL, a local file path or a drawable
 * resource into an ImageView. Each call builds a fresh RequestOptions, chains it onto
 * Glide.with(context) and ends with into(imageView), so the load is tied to that context's
 * lifecycle. Network loads cache only the decoded resource on disk, and most variants fade the
 * image in with a cross-fade. The rounded variants convert their radius from dp to pixels through
 * ViewAdapter before handing it to GlideRoundTransform.
 */
package com.calroren.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.calroren.core.R;
import com.calroren.core.utils.glideutils.GlideRoundTransform;
import com.calroren.core.utils.screen.ViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageLoader {

    /**
     * Center-crops the image to the view bounds and shows the holder drawable resource while the
     * request runs.
     */
    public static void loadCenterCrop(Context context, String url, ImageView imageView, int holder) {
        RequestOptions options = new RequestOptions()
                .centerCrop();

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(holder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    /**
     * Same request as the overload above but with no placeholder drawable.
     */
    public static void loadCenterCrop(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop();

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    public static void loadCenterCropWithRadius(Context context, String url, ImageView imageView, int holder, float radius) {
        // The radius is cast to int before the dp-to-pixel conversion, so a fractional value is
        // truncated: 4.7f becomes 4 dp. Only GlideRoundTransform is applied; no centerCrop is
        // added to these options.
        float dimension = ViewAdapter.getCurrentPxByDP(context, (int) radius);
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(dimension));

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(holder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);
    }

    /**
     * Unlike the overload above, the placeholder is fixed to the shared icon_place_holder mipmap
     * instead of a caller-supplied id.
     */
    public static void loadCenterCropWithRadius(Context context, String url, ImageView imageView, float radius) {
        float dimension = ViewAdapter.getCurrentPxByDP(context, (int) radius);
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(dimension));
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.mipmap.icon_place_holder)
                .apply(options)
                .into(imageView);
    }

    /**
     * Builds the same request as the five-argument loadCenterCropWithRadius; only the order of the
     * transition and placeholder calls differs.
     */
    public static void loadCenterCropWithRadiusWithPlaceHolder(Context context, String url, ImageView imageView, int holder,float radius) {
        float dimension = ViewAdapter.getCurrentPxByDP(context, (int) radius);
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(dimension));

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(holder)
                .apply(options)
                .into(imageView);
    }

    /**
     * Placeholder and error drawables travel inside the RequestOptions here rather than on the
     * builder; the error drawable is shown when the load fails.
     */
    public static void loadCenterCrop(Context context, String url, ImageView imageView, int holder, int error) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(holder)
                .error(error);

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(imageView);

    }

    /**
     * The listener is attached after the options are applied, and Glide reports the success or
     * failure of this request to it.
     */
    public static void loadCenterCrop(Context context, String url, ImageView imageView, RequestListener listener) {
        RequestOptions options = new RequestOptions()
                .centerCrop();

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Loads the URL with no transform, transition or placeholder, so the image is scaled only by
     * the ImageView's own scaleType.
     */
    public static void loadNormal(Context context, String url, ImageView imageView) {

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * The file argument is a filesystem path wrapped in a File. dimension goes straight to
     * GlideRoundTransform without the dp conversion the radius methods use, and no disk cache
     * strategy is set, so Glide's default applies.
     */
    public static void loadLocal(Context context, String file, ImageView imageView, int dimension) {
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(dimension));
        Glide.with(context)
                .load(new File(file))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.mipmap.icon_place_holder)
                .apply(options)
                .into(imageView);
    }


    /**
     * Loads a drawable resource id with no options, transition or caching settings.
     */
    public static void loadNormal(Context context, int drawbleId, ImageView imageView) {

        Glide.with(context)
                .load(drawbleId)
                .into(imageView);
    }
}
