/*
 * Gives a per-installation id: the first call creates a file in the app's files dir holding a
 * random UUID, if none is there, and caches its text in sId. Later calls return that cached value.
 */
package com.alririo.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * An id for this installation: a random UUID written to a file on first use and read back after.
 */
public class Installation {
	private static final String FILE_NAME = "INSTALLATION";
	private static String sId = null;

	public static synchronized String id(Context context) {
		if (sId == null) {
			File file = new File(context.getFilesDir(), FILE_NAME);
			try {
				if (!file.exists()) {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
					} finally {
						out.close();
					}
				}
				// Read back even right after writing, so sId always matches the file's content.
				RandomAccessFile in = new RandomAccessFile(file, "r");
				try {
					byte[] bytes = new byte[(int) in.length()];
					in.readFully(bytes);
					sId = new String(bytes, "UTF-8");
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// sId stays null here, so the next call tries the file again.
				throw new RuntimeException(e);
			}
		}
		return sId;
	}
}
