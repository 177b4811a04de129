/*
 * Builds the intents for picking a gallery image, taking a photo into a given uri and starting the
 * crop screen. It also reads back a file path or a decoded bitmap. Each starter hands its outcome
 * to the activity's onActivityResult under the request code passed in.
 */
package com.huawei.ah100.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Avatar photo: the gallery picker, the camera, the crop screen and reading the result.
 */
public class UtilsCamera {

    /** External storage is mounted. */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void takePicture(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // A content uri needs the write and read grants so the camera app can store the photo
        // there. A file uri gets no flags.
        if (ContentResolver.SCHEME_CONTENT.equals(output.getScheme())) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file path behind a gallery uri (its own path for a file uri). */
    public String getPath(Context context, Uri uri) {
        // A content uri is resolved by reading the DATA column of the first row the provider
        // returns. Any other scheme falls through to the uri's own path.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // The finally block closes the cursor on the early return as well.
                    cursor.close();
                }
            }
            // null when the provider gives no cursor or no rows.
            return null;
        }
        return uri.getPath();
    }

    /** Starts the crop screen; a source without scheme is taken as a file path. */
    public void cropImageUri(Activity activity, Uri source, Uri output, int aspectX, int aspectY,
                             int outX, int outY, int requestCode) {
        // A uri made from a bare path has no scheme, so it is rebuilt as a file uri the crop
        // screen can open.
        if (source.getScheme() == null) {
            source = Uri.fromFile(new java.io.File(source.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Lets the crop app read a content source it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is written to output instead of being packed
        // into the result intent, so the caller reads it from output.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    public Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            // Any exception, for example a uri that cannot be opened, ends in the catch and
            // returns null.
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
