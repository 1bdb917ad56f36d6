/*
 * Loads images from a url into an ImageView through the Universal Image Loader singleton, using
 * the display options held by MyApplication.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.widget.ImageView;

import com.ixnovel.tiantianlianche.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader calls.
 */
public class UILUtils {

    /**
     * Shows the image at url with the app's options, without a fade-in.
     */
    public static void displayImageNoAnim(Context context, String url, ImageView image) {
        // Every call shares the same options object, so changing imageOptions in MyApplication
        // changes how all these images are shown.
        ImageLoader.getInstance().displayImage(url, image, MyApplication.getInstance().imageOptions);
    }
}
