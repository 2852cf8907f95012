/*
 * Wraps Glide loads into an ImageView using fixed option sets: center crop, rounded corners
 * through GlideRoundTransform, placeholders and error images, cross-fade, and cache choices. Each
 * method builds one request from the given Context and starts it at once; nothing is shared
 * between calls. The float-radius variants pass the radius through ViewAdapter.getCurrentPxByDP
 * before building the transform, while the int-radius variants use it unchanged.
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
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class MineImageLoader {

    /**
     * Decodes as a Bitmap and caches the transformed resource on disk rather than the source data;
     * placeHolderId shows while the load runs.
     */
    public static void loadCenterCrop(Context context, String url, ImageView imageView, int placeHolderId) {

        Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeHolderId)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);

    }

    public static void loadCenterCrop(Context context, String url, ImageView imageView) {

        Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);

    }

    public static void loadCenterCropWithRadius(Context context, String url, ImageView imageView,int placeHolder,float radius) {

        // The radius is truncated to int before conversion, so 4.7 becomes 4, and the converted
        // value goes to GlideRoundTransform.
        radius = ViewAdapter.getCurrentPxByDP(context, (int) radius);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeHolder)
                .apply(new RequestOptions().centerCrop().transform((new GlideRoundTransform(radius))))
                .into(imageView);
    }

    public static void loadCenterCropWithRadius(Context context, String url, ImageView imageView, float radius) {

        radius = ViewAdapter.getCurrentPxByDP(context, (int) radius);
        // Skips the memory cache, so each display decodes again from the disk cache or the
        // network; the placeholder is always the shared icon_place_holder resource.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .apply(new RequestOptions().centerCrop().transform((new GlideRoundTransform(radius))))
                .placeholder(R.mipmap.icon_place_holder)
                .into(imageView);
    }

    /**
     * Applies only the rounding transform with no crop, so the bitmap is sized by the ImageView's
     * own scale type.
     */
    public static void loadFitXYWithRadius(Context context, String url, ImageView imageView, float radius) {

        radius = ViewAdapter.getCurrentPxByDP(context, (int) radius);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .apply(new RequestOptions().transform(new GlideRoundTransform(radius)))
                .placeholder(R.mipmap.icon_place_holder)
                .into(imageView);
    }

    /**
     * The request options hold only the rounding transform, and the caller chooses the
     * placeholder.
     */
    public static void loadCenterCropWithRadiusWithPlaceHolder(Context context, String url, ImageView imageView,int placeHolder, float radius) {

        radius = ViewAdapter.getCurrentPxByDP(context, (int) radius);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .apply(new RequestOptions().transform((new GlideRoundTransform(radius))))
                .placeholder(placeHolder)
                .into(imageView);

    }

    public static void loadCenterCrop(Context context, String url, ImageView imageView, int placeHolderId, int errorId) {


        // Loads as a Drawable rather than a Bitmap so the cross-fade transition can run; errorId
        // replaces the placeholder when the load fails.
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().centerCrop().placeholder(placeHolderId).error(errorId))
                .into(imageView);

    }


    /**
     * requestListener gets Glide's success and failure callbacks for this load, and returning true
     * from them stops Glide from setting the result on the view.
     */
    public static void loadCenterCrop(Context context, String url, ImageView imageView, RequestListener requestListener) {
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().centerCrop())
                .listener(requestListener)
                .into(imageView);

    }


    public static void loadNormal(Context context, String url, ImageView imageView) {

        // Target.SIZE_ORIGINAL on both sides makes Glide decode at the image's full size instead
        // of the ImageView's size, which uses more memory for large images.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                .into(imageView);

    }

    /**
     * Here the radius reaches GlideRoundTransform as given, without the getCurrentPxByDP
     * conversion that the float overloads apply.
     */
    public static void loadNormal(Context context, String url, ImageView imageView, int radius) {

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transform(new GlideRoundTransform(radius)))
                .into(imageView);
    }

    public static void loadLocal(Context context, String path, ImageView imageView, int radius) {

        // Loads from a local file path instead of a URL; the radius also goes to
        // GlideRoundTransform unconverted.
        Glide.with(context)
                .load(new File(path))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.mipmap.icon_place_holder)
                .apply(new RequestOptions().centerCrop().transform(new GlideRoundTransform(radius)))
                .into(imageView);
    }


    /**
     * Glide treats the int as a resource id and loads it with default options.
     */
    public static void loadNormal(Context context, int url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

}
