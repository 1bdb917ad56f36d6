/*
 * Forwards image loading to UILUtils.displayImageNoAnim, so callers of this method get the
 * no-animation display path.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.widget.ImageView;

public class ImageUtils {

    public static void displayImage(Context context, String imageUrl, ImageView image) {
        UILUtils.displayImageNoAnim(context, imageUrl, image);
    }
}
