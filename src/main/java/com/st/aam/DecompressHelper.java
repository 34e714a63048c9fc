/*
 * Extracts zip archives from the app's assets onto storage, one at a time or as a delimited list
 * on a background thread. A synchronized counter lets a polling caller see how many archives were
 * handled since its last poll. init must supply the Context before any asset is read.
 */
package com.st.aam;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressHelper {
	private static Context activity;
	private static int decompressCount = 0;
	private static int decompressNowCount = 0;

	public static void decompress(String path, String assetName) {
		try {
			InputStream stream = activity.getAssets().open(assetName);
			ZipInputStream inZip = new ZipInputStream(stream);
			ZipEntry ze;
			ze = inZip.getNextEntry();
			byte[] buffer = new byte[1024 * 1024];
			int count = -1;
			String name;
			// The output root is dst plus the asset's own directory part. For example, dst
			// "/data/x/" with asset "pack/a.zip" gives "/data/x/pack/", and entry names resolve
			// under it.
			String outPath = path + assetName;
			outPath = new File(outPath).getParent() + File.separator;
			while (ze != null) {
				name = ze.getName();// 这样就获取到了zip文件中的文件名。而zipEntry类中还有其他getXXX()的方法来获取相应的属性。
				File file = new File(outPath + name);
				if (!ze.isDirectory()) {
					File parentDir = file.getParentFile();
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}
					file.createNewFile();
					FileOutputStream outStream = new FileOutputStream(file);
					// ZipInputStream reads stop at the end of the current entry, so this loop
					// copies one entry's bytes.
					while ((count = inZip.read(buffer)) > 0) {
						outStream.write(buffer, 0, count);
					}
					outStream.close();
				} else {
					file.mkdirs();
				}
				ze = inZip.getNextEntry();
			}
			inZip.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void decompressAllZip(String zipList, String separator, String dst) {
		System.out.println("DecompressHelper.decompressAllZip");
		new Thread() {
			@Override
			public void run() {
				// split takes a regular expression, so separator is read as a pattern; empty pieces
				// are skipped.
				String[] aryZipFile = zipList.split(separator);
				for (String strZipFile : aryZipFile) {
					if (!strZipFile.equals("")) {
						decompress(dst, strZipFile);
						// The count rises even when decompress caught an IOException, so it counts
						// attempts, not successes.
						setCount();
					}
				}
			}
		}.start();

	}

	/**
	 * Read and reset happen under one lock, so an archive counted here is never reported by a
	 * later poll.
	 */
	public static int getCount() {
		synchronized (DecompressHelper.class) {
			int temp = decompressCount;
			decompressCount = 0;
			return temp;
		}
	}

	public static void init(Context activity) {
		DecompressHelper.activity = activity;
	}

	public static void setCount() {
		synchronized (DecompressHelper.class) {
			decompressCount++;
			decompressNowCount++;
		}
	}
}
