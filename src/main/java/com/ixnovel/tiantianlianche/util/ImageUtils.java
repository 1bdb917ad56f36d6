package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.widget.ImageView;

public class ImageUtils {

    /**
     * Passes the work to UILUtils, with no display animation.
     */
    public static void displayImage(Context context, String imageUrls, ImageView image) {
        UILUtils.displayImageNoAnim(context, imageUrls, image);
    }
}
