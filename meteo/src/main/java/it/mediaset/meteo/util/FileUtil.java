/*
 * Builds paths under the app's own files directory and reads, checks or writes single files there,
 * and copies bundled assets to given paths. The three storage methods share one root choice: the
 * external app files directory when external storage is mounted read-write and that directory is
 * non-null, otherwise the context's internal files directory. Each then joins root, optional
 * subdirectory and file name with separators. A file saved with a given directory and name is
 * therefore found by the load and exists methods only while the same root is chosen. Asset copying
 * recurses through asset folders and hands each leaf to the single-file copy.
 */
package it.mediaset.meteo.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * True for both the mounted and the mounted read-only states, so it alone does not mean writes
	 * will succeed; the storage methods pair it with isWritable.
	 */
	public static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY
				.equals(state));
	}

	/**
	 * Load the content of a file from the app storage (external if writable,
	 * internal otherwise)
	 * 
	 * @param context
	 * @param directory
	 * @param name
	 * @return the file content, or null if the file does not exist
	 */
	public static byte[] loadDataFromStorage(final Context context, final String directory,
			final String name) {
		String filePath = null;
		// Read-only external storage fails isWritable and falls through to internal storage, even
		// though this method only reads.
		if (context != null && FileUtil.isExternalStorageAvailable() && FileUtil.isWritable()
				&& context.getExternalFilesDir(null) != null) {
			final File sdFile = context.getExternalFilesDir(null);
			if (sdFile != null) {
				// Example: root "/data/files", directory "cache" and name "a.json" give
				// "/data/files/cache/a.json"; a null or blank directory gives
				// "/data/files/a.json".
				String pS = sdFile.getPath();
				// if not ends with file separator add it
				pS += (pS.endsWith(File.separator) ? "" : File.separator);
				if (directory != null && !directory.trim().isEmpty()) {
					pS += directory + File.separator;
				}
				pS += (pS.endsWith(File.separator) ? "" : File.separator);
				pS += name;
				filePath = pS;
			}
		} else {
			// With a null context no path is built, filePath stays null and the method returns
			// null.
			if (context != null) {
				final File sdFile = new ContextWrapper(context).getFilesDir();
				if (sdFile != null) {
					String pS = sdFile.getPath();
					// if not ends with file separator add it
					pS += (pS.endsWith(File.separator) ? "" : File.separator);
					if (directory != null && !directory.trim().isEmpty()) {
						pS += directory + File.separator;
					}
					pS += (pS.endsWith(File.separator) ? "" : File.separator);
					pS += name;
					filePath = pS;
				}
			}
		}
		if (filePath != null && !filePath.trim().equalsIgnoreCase("")) {
			final File file = new File(filePath);
			// A missing file gives null rather than an empty array, so callers can tell an absent
			// file from an empty one.
			if (file.exists()) {
				FileInputStream is = null;
				ByteArrayOutputStream fileContent = null;
				try {
					// Reads in 4 KB chunks until read returns -1; on an I/O error the catch prints
					// it and the bytes gathered so far are still returned.
					final byte[] buf = new byte[4096];
					fileContent = new ByteArrayOutputStream();
					is = new FileInputStream(file);
					int len;
					while ((len = is.read(buf)) != -1) {
						fileContent.write(buf, 0, len);
					}
				} catch (final FileNotFoundException e) {
					e.printStackTrace();
				} catch (final IOException e) {
					e.printStackTrace();
				} finally {
					if (fileContent != null) {
						try {
							fileContent.close();
						} catch (final IOException e) {
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (final IOException e) {
						}
					}
				}
				// fileContent is created before the input stream opens, so it is non-null here
				// even when opening failed; that case yields an empty array.
				return fileContent.toByteArray();
			}
		}
		return null;
	}

	/**
	 * Check if a file exists on the app storage (external if writable,
	 * internal otherwise)
	 * 
	 * @param context
	 * @param directory
	 * @param name
	 * @return
	 */
	public static boolean existsFileOnStorage(final Context context, final String directory,
			final String name) {
		String filePath = null;
		if (context != null && FileUtil.isExternalStorageAvailable() && FileUtil.isWritable()
				&& context.getExternalFilesDir(null) != null) {
			final File sdFile = context.getExternalFilesDir(null);
			if (sdFile != null) {
				String pS = sdFile.getPath();
				if (pS != null) {
					// if not ends with file separator add it
					pS += (pS.endsWith(File.separator) ? "" : File.separator);
					if (directory != null && !directory.trim().isEmpty()) {
						pS += directory + File.separator;
					}
					pS += (pS.endsWith(File.separator) ? "" : File.separator);
					pS += name;
					filePath = pS;
				}
			}
		} else {
			if (context != null) {
				final File sdFile = new ContextWrapper(context).getFilesDir();
				if (sdFile != null) {
					String pS = sdFile.getPath();
					if (pS != null) {
						// if not ends with file separator add it
						pS += (pS.endsWith(File.separator) ? "" : File.separator);
						if (directory != null && !directory.trim().isEmpty()) {
							pS += directory + File.separator;
						}
						pS += (pS.endsWith(File.separator) ? "" : File.separator);
						pS += name;
						filePath = pS;
					}
				}
			}
		}
		// Only existence is tested, so a directory at this path also counts as present.
		if (filePath != null && !filePath.trim().equalsIgnoreCase("")) {
			final File file = new File(filePath);
			return file.exists();
		}
		return false;
	}

	/**
	 * Save the content into a file on the app storage (external if writable,
	 * internal otherwise)
	 * 
	 * @param context
	 * @param content
	 * @param directory
	 * @param fileName
	 * @param append
	 * @return
	 */
	public static boolean saveDataOnStorage(final Context context, final byte[] content,
			final String directory, final String fileName, final boolean append) {
		boolean saved = false;
		if (content != null && content.length > -1) {
			String filePath = null;
			if (context != null && FileUtil.isExternalStorageAvailable() && FileUtil.isWritable()
					&& context.getExternalFilesDir(null) != null) {
				final File sdFile = context.getExternalFilesDir(null);
				String pS = sdFile.getPath();
				// if not ends with file separator add it
				pS += (pS.endsWith(File.separator) ? "" : File.separator);
				if (directory != null && !directory.trim().isEmpty()) {
					pS += directory + File.separator;
				}
				pS += (pS.endsWith(File.separator) ? "" : File.separator);
				pS += fileName;
				filePath = pS;
			} else {
				if (context != null) {
					final File sdFile = new ContextWrapper(context).getFilesDir();
					if (sdFile != null) {
						String pS = sdFile.getPath();
						// if not ends with file separator add it
						pS += (pS.endsWith(File.separator) ? "" : File.separator);
						if (directory != null && !directory.trim().isEmpty()) {
							pS += directory + File.separator;
						}
						pS += (pS.endsWith(File.separator) ? "" : File.separator);
						pS += fileName;
						filePath = pS;
					}
				}
			}
			if (filePath != null && !filePath.trim().equalsIgnoreCase("")) {
				final File file = new File(filePath);
				// Missing parent folders are created first, because createNewFile fails when the
				// parent does not exist; failures are only printed, and the exists check below
				// then skips the write.
				if (!file.exists()) {
					try {
						// The parent path is everything before the last separator, e.g.
						// "/data/files/cache" for "/data/files/cache/a.json".
						final String destinationFolder = file.getAbsolutePath().substring(0,
								file.getAbsolutePath().lastIndexOf(File.separator));
						final File folder = new File(destinationFolder);
						if (!folder.exists()) {
							folder.mkdirs();
						}
						file.createNewFile();
					} catch (final IOException e1) {
						e1.printStackTrace();
					}
				}
				if (file.exists()) {
					FileOutputStream os = null;
					try {
						// With append false the file is truncated and replaced; with append true
						// the bytes go after the existing content.
						os = new FileOutputStream(file, append);
						os.write(content);
						os.flush();
						os.close();
						// saved becomes true only after write, flush and close all succeed; the
						// close in finally then repeats on an already closed stream.
						saved = true;
					} catch (final FileNotFoundException e) {
						e.printStackTrace();
					} catch (final IOException e) {
						e.printStackTrace();
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (final IOException e) {
							}
						}
					}
				}
			}
		}
		return saved;
	}

	public static String getSdCardPath() {
		// Returns the shared external storage root with a trailing slash, apart from the
		// app-specific directories used by the storage methods.
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * Stricter than isExternalStorageAvailable: only the read-write mounted state counts.
	 */
	public static boolean isWritable() {
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Copy an asset file, or recursively an asset directory
	 * 
	 * @param context
	 * @param fileName
	 * @param destinyPath
	 */
	public static void copyFileOrDirFromAsset(Context context, String fileName, String destinyPath) {
		AssetManager assetManager = context.getAssets();

		String[] files = null;
		try {
			// An empty listing is treated as a plain file and routed to the single-file copy; a
			// non-empty one is treated as a folder.
			files = assetManager.list(fileName);
			if (files.length == 0) {
				copyFileFromAsset(context, fileName, destinyPath);
			} else {
				String fullPath = destinyPath;
				File dir = new File(fullPath);
				// mkdir creates only the last path level, so the parent of destinyPath must
				// already exist.
				if (!dir.exists())
					dir.mkdir();
				for (int i = 0; i < files.length; i++) {
					// Example: fileName "fonts" holding "a.ttf" recurses with "fonts/a.ttf" and
					// destinyPath + "/a.ttf", mirroring the asset tree on disk.
					copyFileOrDirFromAsset(context, fileName + "/" + files[i], destinyPath + "/" + files[i]);
				}
			}
		} catch (IOException e) {
			// An I/O error stops the copy at this level; entries not yet visited are skipped and
			// nothing is rethrown.
			Log.e("tag", "I/O Exception", e);
		}

	}

	/**
	 * Copy an asset file to the given path
	 * 
	 * @param context
	 * @param fileName
	 * @param fullPath
	 */
	public static void copyFileFromAsset(Context context, String fileName, String fullPath) {
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(fileName);
			File outFile = new File(fullPath);
			if (!outFile.exists()) {
				outFile.createNewFile();
			}
			// FileOutputStream without append truncates, so an existing target is overwritten.
			out = new FileOutputStream(fullPath);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
		} catch (Exception e) {
			// Any exception, including a failed open, is logged by its message only; the finally
			// block closes whatever was opened.
			Log.e("tag", e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

	}

}
