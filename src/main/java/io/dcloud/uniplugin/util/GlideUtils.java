/*
 * Loads a URL into an ImageView through Glide, either as is or cropped to a circle.
 * Glide.with(context) ties each request to that context's lifecycle.
 */
package io.dcloud.uniplugin.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class GlideUtils {

    public static void loadDefaultImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        // circleCropTransform crops the image to a circle before it is shown.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
