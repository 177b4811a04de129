package com.huawei.ah100.util;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Puts saved images into the system album.
 */
public class FileManger {

	/** Copies the image file into the system gallery under the file's name. */
	public static void saveToSystemAlbum(Context context, String jpegPath) {
		try {
			File file = new File(jpegPath);
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
					file.getName(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
