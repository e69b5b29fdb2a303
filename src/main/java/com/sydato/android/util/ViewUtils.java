package com.sydato.android.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * Loads images into views through Picasso.
 */
public class ViewUtils {

    /**
     * @param fit        scale the image to the view's size
     * @param centerCrop crop it to fill the view (needs fit)
     */
    public static void setImage(ImageView imageView, File file, boolean fit, boolean centerCrop, Transformation transformation) {
        load(Picasso.with(imageView.getContext()).load(file), imageView, fit, centerCrop, transformation);
    }

    /**
     * As above for a URL; an empty URL clears the view. The first argument is not used.
     */
    public static void setImage(Object unused, ImageView imageView, String url, boolean fit, boolean centerCrop, Transformation transformation) {
        load(Picasso.with(imageView.getContext()).load(TextUtils.isEmpty(url) ? null : url), imageView, fit, centerCrop, transformation);
    }

    private static void load(RequestCreator request, ImageView imageView, boolean fit, boolean centerCrop, Transformation transformation) {
        if (fit) {
            request.fit();
        }

        if (centerCrop) {
            request.centerCrop();
        }

        if (transformation != null) {
            request.transform(transformation);
        }

        request.into(imageView);
    }
}
