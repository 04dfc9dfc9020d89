/*
 * Reads, writes, copies, unzips and deletes app resources addressed by relative paths, each turned
 * into an absolute path by getAbsolutePath under getResourcesFilesPath. The root is chosen on each
 * call from the current storage state, so a path can resolve to a different place if storage is
 * mounted or unmounted between calls. The fallback to the app data directory and every asset
 * access go through the current activity from D.getAppState(), which must therefore be set.
 * Missing files show up as a null stream from getResourceAsInputStream rather than an exception.
 */
package mobi.selvito.resources;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.util.Stringer;

/**
 * Maps relative resource paths onto the app's files directory on external storage, or on the
 * app's own data directory when external storage is not mounted.
 */
public class DeviceResourceOperator implements IResourceLoader {

	private static final String RESOURCES_ROOT = "/Android/data/"+ Constants.class.getPackage().getName();
	public static String getResourcesFilesPath() {
		return getResourcesRootPath() + "/files";
	}
	
	public static String getResourcesRootPath() {
		boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// Example: with storage at /storage/emulated/0 the root is
		// /storage/emulated/0/Android/data/mobi.selvito, and the files path adds /files.
		return externalStorageAvailable ? Environment.getExternalStorageDirectory().getAbsolutePath()+RESOURCES_ROOT : D.getAppState().getCurrentActivity().getApplicationInfo().dataDir;
	}
	
	/**
	 * Removes the whole files directory; any failure is ignored, so part of the tree may remain.
	 */
	public void clearAllAppResources() {
		 try {
       	File resourcesForProductDirectory = new File(getResourcesFilesPath());
           deleteRecursive(resourcesForProductDirectory);
       } catch (Exception ex) {
       	
       }
	}
	
	private void copyFileFromAssetsToResources(String filename) {
		try (InputStream in = getAssetManager().open(filename)) {
			String newFileName = getAbsolutePath(filename);
			String parentDirName =new File(newFileName).getParent();
			if (parentDirName!=null && !new File(parentDirName).exists()) {
				new File(parentDirName).mkdirs();
			}
			try (OutputStream out = new FileOutputStream(newFileName)) {

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.flush();
			}
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
			// A partial copy would exist and so never be copied again.
			new File(getAbsolutePath(filename)).delete();
		}

	}

	/**
	 * Copies an asset or asset folder only when its target is absent, so existing files are never
	 * overwritten. An empty listing is treated as a file: for "packs" listing "a.json", the folder
	 * is made and "packs/a.json" is copied by the recursive call.
	 */
	public void copyFileOrDirFromAssetsToResources(String path) {
		try {
			String fullPath = getAbsolutePath(path);
			File file = new File(fullPath);
			if (!file.exists()) {
				String lstAssets[] = getAssetManager().list(path);
				if (lstAssets.length == 0) {
					copyFileFromAssetsToResources(path);
				} else {
					if (!file.exists())
						file.mkdir();
					for (String lstAsset : lstAssets) {
						copyFileOrDirFromAssetsToResources(path + "/" + lstAsset);
					}
				}
			}
		} catch (IOException ex) {
			Log.e("tag", "I/O Exception", ex);
		}
	}

	private AssetManager getAssetManager() {
		return D.getAppState().getCurrentActivity().getAssets();
	}
	
	public File createFile(String path) {
		return new File(getAbsolutePath(path));
	}
	/**
	 * mkdir makes one level only, so the root is made before the files directory; the empty
	 * .nomedia file keeps Android's media scanner out of it.
	 */
	public void createRootDirectory() {
		Log.d(Constants.TAG, "Resources at "+getResourcesFilesPath());
		File root = new File(getResourcesRootPath());
		root.mkdir();
		File appDir = new File(getResourcesFilesPath());
		appDir.mkdir();
		File nomedia = new File(appDir, ".nomedia");
		try {
			nomedia.createNewFile();
		} catch (IOException e) {
		}
	}
	
	public boolean exists(String string) {
		File f = new File(getAbsolutePath(string));
		return f.exists();
	}
	
	/**
	 * Any failure is logged and rethrown as RuntimeException; the stream is closed after decoding.
	 */
	public Bitmap loadAsBitMap(ResourceItem path) {
		try (InputStream istr = getResourceAsInputStream(path)) {
			return BitmapFactory.decodeStream(istr);
		} catch (Throwable e) {
			Log.e(Constants.TAG, "problem loading "+path+ " with "+e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
			
	public File getDir(String path) {

		return new File(getAbsolutePath(path));
	
	}

	/**
	 * Example: "packs/a.json" becomes <files path>/packs/a.json; an empty relative path leaves a
	 * trailing slash.
	 */
	public static String getAbsolutePath(String relative) {
		return getResourcesFilesPath()+"/"+relative;
	}
	
	/**
	 * File.list returns null when the path is not a directory.
	 */
	public String[] list(String path) {
		File file = new File(getAbsolutePath(path));
		return file.list();
	}
	
	/**
	 * A missing file yields null instead of an exception, so callers must check; a returned stream
	 * belongs to the caller to close.
	 */
	@Override
	public InputStream getResourceAsInputStream(ResourceItem item) {
		InputStream istr = null;
		try {
			String path = item.getPath();
			path = cleanupWindowsFileName(path);

			File file = new File(getAbsolutePath(path));
			istr = new FileInputStream(file);
		
		} catch (FileNotFoundException e) {
		}
		return istr;
	}

    public static String cleanupWindowsFileName(String string) {
		// Example: "what?.mp3" becomes "what%3F.mp3"; the ? is escaped because replaceAll takes a
		// regex.
		return string.replaceAll("\\?", "%3F");
	}

	public String loadAsString(ResourceItem path) {
		try {
			InputStream istr = getResourceAsInputStream(path);
			return Stringer.convert(istr).getBuilder().toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each makeDirectory creates one level only and returns the File whether or not mkdir
	 * succeeded.
	 */
	public File makeDirectory(File dir, String itemId) {
		File result = new File(dir.getPath(), itemId);
		result.mkdir();
		return result;
	}

	public File makeDirectory(String path) {
		File appDir = new File(getAbsolutePath(path));
		appDir.mkdir();
		return appDir;
	}
	
	/**
	 * Entry names are URL-decoded before they are resolved under the target, so "a%20b.mp3" is
	 * written as "a b.mp3". Any failure becomes a RuntimeException naming the last file reached.
	 */
	public void unzip(String targetPath, InputStream zipInputStream) {
		File targetFile = null;
		try (ZipInputStream zis = new ZipInputStream(zipInputStream)) {

			String dir = getAbsolutePath(targetPath);
			File targetDir = new File(dir);
			targetDir.mkdirs();
			// The trailing separator stops a sibling such as .../packsX from passing the prefix
			// test for a target of .../packs.
			String targetDirPath = targetDir.getCanonicalPath() + File.separator;
			ZipEntry entry = null;
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				name = getDecodedFileName(name);
				targetFile = new File(dir, name);
				// skip entries that would end up outside the target directory
				if (!targetFile.getCanonicalPath().startsWith(targetDirPath)) {
					zis.closeEntry();
					continue;
				}
				if (!entry.isDirectory()) {
					// An archive need not list a file's folder as an entry of its own.
					targetFile.getParentFile().mkdirs();
					targetFile.createNewFile();
					try (FileOutputStream fos = new FileOutputStream(targetFile)) {

						int n = 0;
						byte[] buf = new byte[1024];
						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((n = zis.read(buf, 0, 1024)) > -1) {
							fos.write(buf, 0, n);
						}
					}
				} else {
					targetFile.mkdirs();
				}
				zis.closeEntry();
			}
		} catch (Exception e) {
			if (targetFile != null) {
				throw new RuntimeException("Issue with unzipping " +targetFile.getPath() + e.getMessage());
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Decodes a URL encoded (UTF-8) file name.
	 * @param file
	 * @return
	 */
	public static String getDecodedFileName(String file) {

        // Every Java platform supports UTF-8, so the catch is not reached in practice; "+" also
        // decodes to a space.
        try {
            return URLDecoder.decode(file, "UTF-8");
        } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
        }
	}
	
	/**
	 * Creates missing parent folders and overwrites any existing file. The input stream is read to
	 * its end but not closed here. When the error message mentions ENOSPC, a toast reports the
	 * lack of space and nothing is thrown, leaving a partly written file.
	 */
	public void writeFileWithPath(String fileName, InputStream inputStream) {
		try {
			 File file = new File(getAbsolutePath(fileName));
			 File parent = file.getParentFile();
			 if (!parent.exists() && !parent.mkdirs()) {
				 throw new IllegalStateException("Couldn't create dir: " + parent);
			 }
			 
			 
			 if (!file.exists()) {
				 file.createNewFile();
			 }
			try (FileOutputStream fos = new FileOutputStream(file)) {
				int n = 0;
				byte[] buf = new byte[1024];
				while ((n = inputStream.read(buf, 0, 1024)) > -1) {
					fos.write(buf, 0, n);
				}
			}
		} catch (Exception e) {
	        if (!e.getMessage().contains("ENOSPC")) {
	        	throw new RuntimeException(e);
	        } else {
	        	String msg = D.getAppState().getCurrentActivity().getResources().getString(R.string.no_space_on_device);
	        	D.getDialogUtils().showToast(msg, Toast.LENGTH_LONG);
	        }
			
		}
	}
	
	public void delete(String path) {
		deleteRecursive(new File(getAbsolutePath(path)));
	}
	
	/**
	 * Children go first because File.delete fails on a directory that is not empty.
	 */
	private void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);
		
		fileOrDirectory.delete();
		
	}
	

	
	
	/**
	 * Checks only that <files path>/products/<product> exists, not what it contains.
	 */
	public boolean hasFilesFromProduct(String product) {
		String base = getResourcesFilesPath() + "/products/"+product;
		boolean exists = false;
		try {
			File dir = new File(base);
			exists = dir.exists();
		} catch (Exception e) {}
		return exists;
	}
}
