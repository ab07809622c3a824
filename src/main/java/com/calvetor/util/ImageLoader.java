/*
 * Loads an image URL into an ImageView with Glide, tied to the given Activity. A loading drawable
 * is shown while the request runs, and a failure drawable if it fails. The four overloads differ
 * only in whether the caller supplies its own drawables and whether a RequestListener observes the
 * result; the shorter forms use the app's loading and failure icons.
 */
package com.calvetor.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.calvetor.R;

/**
 * 图片加载
 *
 * @ClassName: ImageLoader
 */
public class ImageLoader {

    public static void loadImage(Activity activity, String url, ImageView target) {
        Glide.with(activity)
                .load(url)
                .placeholder(R.drawable.icon_image_loading)
                .error(R.drawable.icon_image_load_failed)
                .into(target);
    }

    public static void loadImage(Activity activity, String url, ImageView target, int loadingDrawable, int loadFailedDrawable) {
        Glide.with(activity)
                .load(url)
                .placeholder(loadingDrawable)
                .error(loadFailedDrawable)
                .into(target);
    }

    /**
     * The listener is registered on the same request, so it is told of that load's outcome.
     */
    public static void loadImage(Activity activity, String url, ImageView target, RequestListener<String, GlideDrawable> listener) {
        Glide.with(activity)
                .load(url)
                .listener(listener)
                .placeholder(R.drawable.icon_image_loading)
                .error(R.drawable.icon_image_load_failed)
                .into(target);
    }

    public static void loadImage(Activity activity, String url, ImageView target, RequestListener<String, GlideDrawable> listener, int loadingDrawable, int loadFailedDrawable) {
        Glide.with(activity)
                .load(url)
                .listener(listener)
                .placeholder(loadingDrawable)
                .error(loadFailedDrawable)
                .into(target);
    }
}
