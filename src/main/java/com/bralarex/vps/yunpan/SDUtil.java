/*
 * Helpers for the device's shared external storage: checking that it is mounted, reporting total
 * and free space in megabytes, and building, writing and reading files under its root. Each method
 * that touches the card first calls isMounted and falls back to null, 0 or false when it is not
 * mounted, so callers must check those results. Paths are joined by string concatenation onto the
 * storage root, so dir and path arguments are relative to it.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD 工具类
 *
 */
public class SDUtil {
	/**
	 * 判断SD卡是否已经 挂载
	 */
	public static boolean isMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * 获取SD的根目录
	 */
	public static String getSdPath() {
		return isMounted() ? Environment.getExternalStorageDirectory()
				.getAbsolutePath() : null;
	}

	/**
	 * 获取应用内部存储
	 *
	 * @param type
	 *            - Environment.DIRECTORY_PICTURES 图片，Environment.DIRECTORY_MOVIES
	 *            视频
	 * @return 返回 内部存储路径
	 */
	public static String getInternalPath(Context context, String type) {
		File filesDir = context.getExternalFilesDir(type);
		return filesDir.getAbsolutePath();
	}

	/**
	 * 获取当前SD 卡的空间大小（单位M，兆）
	 */
	public static long getSdSize() {
		long sdSize = 0;
		if (isMounted()) {
			StatFs statFs = new StatFs(getSdPath());
			long blockCount = statFs.getBlockCountLong();
			long blockSize = statFs.getBlockSizeLong();
			// Total bytes become whole megabytes through two integer divisions. For example,
			// 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, then 4,000,000 KB, then
			// 3906 MB, with the fraction dropped.
			sdSize = blockCount * blockSize / 1024 / 1024;
		}

		return sdSize;
	}

	/**
	 * 获取当前SD 卡的可用空间（单位M，兆）
	 */
	public static long getAvailableSize() {
		long available = 0;

		if (isMounted()) {
			StatFs fs = new StatFs(getSdPath());
			// Counts only the blocks available to the app, which can be fewer than the free
			// blocks, and converts them to MB as getSdSize does.
			long count = fs.getAvailableBlocksLong();
			long size = fs.getBlockSizeLong();
			available = count * size / 1024 / 1024;
		}
		return available;
	}

	/**
	 * 得到缓存文件，如果没有SD 卡，则返回null
	 */
	public static File getCacheFile(String dir, String name) {
		File file = null;
		String sdPath;
		if (isMounted()) {
			sdPath = getSdPath() + File.separator + dir;
			file = new File(sdPath);
			// 判断是否存在
			if (!file.exists()) {
				// Creates any missing parent folders. Only the folder is made here; the File
				// returned for name may not exist yet.
				file.mkdirs();
			}

			file = new File(file, name);
		}
		return file;
	}

	/**
	 * 保存文件到SD 卡
	 *
	 * @param data
	 * @param path
	 * @param name
	 */
	public static boolean saveFileInfoSD(byte[] data, String path, String name) {
		boolean flag = false;
		BufferedOutputStream bos = null;
		if (isMounted()) {
			// Files go into a fixed subfolder of the storage root, followed by path, and that
			// folder tree is created if absent.
			path = getSdPath() + File.separator + "/woxueteacher/" + path;
			File pathDir = new File(path);
			// 判断是否存在
			if (!pathDir.exists()) {
				pathDir.mkdirs();
			}
			try {
				// FileOutputStream without append replaces any existing file of that name.
				bos = new BufferedOutputStream(new FileOutputStream(new File(
						pathDir, name)));
				bos.write(data, 0, data.length);
				bos.flush();
				// Set only after write and flush succeed; a later failure to close does not change
				// the result.
				flag = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 从SD 卡中读取文件
	 *
	 * @param path
	 * @param name
	 */
	public static byte[] getFileFromSD(String path, String name) {
		byte[] data = null;
		if (isMounted()) {
			path = getSdPath() + File.separator + path + File.separator + name;
			File file = new File(path);

			// 判断是否存在
			if (file.exists()) {
				ByteArrayOutputStream bos = null;
				BufferedInputStream bis = null;
				try {
					bos = new ByteArrayOutputStream();
					bis = new BufferedInputStream(new FileInputStream(file));
					// Copies in 4 KB chunks until read returns -1. An empty file yields a
					// zero-length array, and any I/O error leaves the result null.
					byte[] b = new byte[4 * 1024];
					int i;
					while ((i = bis.read(b)) != -1) {
						bos.write(b, 0, i);
						bos.flush();
					}
					data = bos.toByteArray();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bis != null) {
						try {
							bis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return data;
	}


	/**
	 * 判断本地SDCard中文件  文件是否存在
	 * @param filehash
	 * @param filesize
	 */
	public static boolean isCacheFileExit(String filehash,long filesize) {
		if (!TextUtils.isEmpty(filehash)) {
			File file=new File(filehash);
			if (file.exists()) {
				// The argument is used directly as a file path. A file counts as cached only if it
				// exists and its length in bytes equals filesize exactly.
				return file.length()==filesize;
			}
		}
		return false;
	}


	/**
	 * 获取文件的缓存地址
	 * @param filehash
	 * @return 返回在sd卡上面存储的缓存地址
	 */
	public static String getCacheFilePath(String filehash,String filename) {
		// No separator is added between the storage root and WXConfig.CACHE_DIR, or between that
		// constant and filehash, so the constant must supply them itself.
		return getSdPath()+WXConfig.CACHE_DIR+filehash+File.separator+filename ;
	}

}
