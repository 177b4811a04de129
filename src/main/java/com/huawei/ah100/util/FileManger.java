/*
 * Adds a MediaStore image entry named after the file and streams the file's bytes into the content
 * URI that the resolver returns.
 */
package com.huawei.ah100.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts saved images into the system album.
 */
public class FileManger {

	/** Copies the image file into the system gallery under the file's name. */
	public static void saveToSystemAlbum(Context context, String jpegPath) {
		File file = new File(jpegPath);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		// Always registered as JPEG, whatever the file holds.
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			// Failures are only printed; the caller is not told.
			e.printStackTrace();
		}
	}
}
