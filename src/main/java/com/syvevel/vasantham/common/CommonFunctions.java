package com.syvevel.vasantham.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image files for the photos a user takes or picks (profile photo, payment proof).
 */
public class CommonFunctions {

    /** A new, empty JPEG file in the pictures folder, for the camera to write into. */
    public static File createImageFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored; mkdirs returns false when the folder already exists.
        dir.mkdirs();
        // The name is to the second. createTempFile adds random digits, so two photos in the same
        // second still get separate files.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try {
            return File.createTempFile(name, ".jpg", dir);
        } catch (Exception e) {
            Log.e("CommonFunctions", "no image file", e);
            // This fallback path is not created, and two calls in the same second give the same
            // path.
            return new File(dir, name + ".jpg");
        }
    }

    /**
     * Decodes the image file, scaled down by a power of two so that it stays at least width by
     * height; 0 and 0 decode it whole. Null when the file is not an image.
     */
    public static Bitmap decodeFile1(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size, with no pixels allocated. A file that can't be decoded leaves the
        // size at -1, which keeps scale at 1.
        BitmapFactory.decodeFile(path, bounds);
        int scale = 1;
        if (width > 0 && height > 0) {
            // A 4000 by 3000 photo for 1000 by 750 takes scale 2, then 4 (1000 by 750 still fits),
            // and stops before 8 (500 by 375).
            while (bounds.outWidth / (scale * 2) >= width && bounds.outHeight / (scale * 2) >= height) {
                scale *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a copy of the image, scaled as decodeFile1 does, to the app's cache and gives its
     * path; the original path when it can't be read.
     */
    public static String decodeFile(Context context, String path, int width, int height) {
        Bitmap bitmap = decodeFile1(path, width, height);
        if (bitmap == null) {
            return path;
        }
        // The name comes from the source file, so scaling the same file again overwrites its
        // earlier copy.
        File out = new File(context.getCacheDir(), "scaled_" + new File(path).getName());
        try {
            FileOutputStream stream = new FileOutputStream(out);
            // The copy is always JPEG at quality 80, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e("CommonFunctions", "could not write " + out, e);
            return path;
        }
    }
}
