/*
 * File and network helpers for content sync: creating directories, deleting recursively, copying
 * streams, extracting zips confined to a target folder, and HTTP downloads that report progress.
 * Work is split into weighted slices of one progress bar: the images zip download takes 0–90
 * percent, its extraction 90–95, and the database 95–100. downloadAndSaveImages and
 * copyImagesFromAssets both stage a zip inside the images folder, extract it in place and delete
 * the zip even when a step fails.
 */
package garlavel.split.util.sync;

import android.app.Activity;
import android.os.Handler;

import garlavel.split.config.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileSyncUtils {

	/**
	 * The update server's base URL, read at each use so that the property can point it elsewhere.
	 */
	static String base() {
		return System.getProperty("splitsync.base", "https://203.0.113.10:8080/splitsync/");
	}
	
	/**
	 * Each offset is where a step's slice begins and each weight is its share as a fraction.
	 * Offset plus weight times 100 gives the next offset, for example 0 + 0.9 × 100 = 90.
	 */
	private static final int DOWNLOAD_DATABASE_FILE_PROGRESS = 95;
	private static final int DOWNLOAD_ZIP_FILE_PROGRESS = 0;
	private static final int UNZIP_ZIP_FILE_PROGRESS = 90;
	private static final float DOWNLOAD_ZIP_FILE_WEIGHT = 0.9f;
	private static final float UNZIP_ZIP_FILE_WEIGHT = 0.05f;
	private static final float DOWNLOAD_DATABASE_FILE_WEIGHT = 0.05f;

	public static boolean createDir(File folder) throws IOException {
		// An existing folder counts as success, so repeated calls are harmless.
		if (!folder.exists()) {
			return folder.mkdirs();
		}
		
		return true;
	}

	public static boolean deleteFile(File file) throws IOException {
		if (file.isDirectory()){
            // Children are deleted first because File.delete fails on a non-empty directory.
            for (File child : file.listFiles())
                deleteFile(child);
		}
		
		return file.delete();
	}
	
	public static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

		// Both streams are closed here, so callers must not reuse them.
		out.flush();
		out.close();
		in.close();
	}
	
	private static File zipEntryFile(String path, String filename)
			throws IOException {
		// Both paths are canonicalized so that ".." segments and symbolic links are resolved
		// before the comparison.
		File base = new File(path + File.separator).getCanonicalFile();
		File target = new File(path + File.separator + filename).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling folder such as images2 from matching a base of
		// images.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

		// For example, base /files/images with entry ../db resolves to /files/db, which lacks the
		// prefix /files/images/; the call throws and aborts the extraction.
		if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
			throw new IOException("Zip entry outside of target folder: " + filename);
		}

		return target;
	}
	
	public static void unpackZip(String path, String zipname)
			throws IOException {
		InputStream is;
		ZipInputStream zis;

		is = new FileInputStream(path + File.separator + zipname);
		zis = new ZipInputStream(new BufferedInputStream(is));
		ZipEntry ze;
		byte[] buffer = new byte[1024];
		int count;

		try {
			// Each file entry is streamed to disk in 1 KB reads. An IOException on any entry stops
			// the extraction and leaves the files already written in place.
			while ((ze = zis.getNextEntry()) != null) {
				String filename = ze.getName();

				// Need to create directories if not exists, or
				// it will generate an Exception...
				if (ze.isDirectory()) {
					File fmd = zipEntryFile(path, filename);
					fmd.mkdirs();
					continue;
				}

				FileOutputStream fout = new FileOutputStream(zipEntryFile(path, filename));

				try {
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
				} finally {
					// Closed per entry so that a failed write does not leak the file handle.
					fout.close();
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}
	
	public static void unpackZipWithProgress(Activity activity, Handler progressBarHandler, float weightedPercent, int progress, String path, String zipname)
			throws IOException {
		InputStream is;
		ZipInputStream zis;

		is = new FileInputStream(path + File.separator + zipname);
		zis = new ZipInputStream(new BufferedInputStream(is));
		// The ZipFile is opened only to get the total entry count for the progress listener; the
		// stream does the extraction.
		ZipFile zipfile = new ZipFile(path + File.separator + zipname);
		ZipEntry ze;
		byte[] buffer = new byte[1024];
		int count;
		int counter = 0;
		
		try {
			// Progress is counted in extracted entries out of the total entry count
			WriteListener writeListener = new ProgressWriteListener(activity, progressBarHandler, weightedPercent, progress, zipfile.size());
			
			while ((ze = zis.getNextEntry()) != null) {
				String filename = ze.getName();

				// Need to create directories if not exists, or
				// it will generate an Exception...
				if (ze.isDirectory()) {
					File fmd = zipEntryFile(path, filename);
					fmd.mkdirs();
					continue;
				}

				FileOutputStream fout = new FileOutputStream(zipEntryFile(path, filename));

				try {
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
				} finally {
					fout.close();
				}
				zis.closeEntry();
				
				counter += 1;
				
				// Passes the running count of extracted files. With offset 90, weight 0.05 and 10
				// entries, it posts 92 after 4 entries and 95 after all 10.
				writeListener.registerWrite(counter);
			}
		} finally {
			zis.close();
			zipfile.close();
		}
	}
	
	public static void downloadAndSaveFile(Activity activity, Handler progressBarHandler, float weightedPercent, int progress, String url, String outFile) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams httpParams = httpclient.getParams();
        
		HttpConnectionParams.setConnectionTimeout(httpParams, Constants.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Constants.SOCKET_TIMEOUT);
		ConnManagerParams.setTimeout(httpParams, Constants.CONNECTION_TIMEOUT);
        
        try {
	        HttpGet httpGet = new HttpGet(url);
	        HttpResponse response = httpclient.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        
	        // The output file is opened only after a 200 response, so a failed request never
	        // truncates an existing database file.
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK) {
	           FileOutputStream out = new FileOutputStream(outFile);
	           CustomHttpEntity customHttpEntity = new CustomHttpEntity(response.getEntity());
	           // The entity's content length becomes the listener's total, so the percent within
	           // this slice is bytes written over that length.
	           customHttpEntity.setWriteListener(new ProgressWriteListener(activity, progressBarHandler, weightedPercent, progress, customHttpEntity.getContentLength()));
	           
	           try {
	              customHttpEntity.writeTo(out);
	           } finally {
	              out.close();
	           }
	        } else{
	           //Closes the connection.
	           response.getEntity().getContent().close();
	           // Any non-200 status becomes an exception carrying the reason phrase, which
	           // DownloadFilesTask catches as a failed sync.
	           throw new Exception(statusLine.getReasonPhrase());
	        }
        } finally {
           httpclient.getConnectionManager().shutdown();
        }
	}
	
	public static void downloadAndSaveImages(Activity activity, Handler progressBarHandler, String versionFromNetwork, String imagesZipFileName) throws Exception {
		try {
			createDir(new File(activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER));
			
			downloadAndSaveFile(activity, progressBarHandler, DOWNLOAD_ZIP_FILE_WEIGHT, DOWNLOAD_ZIP_FILE_PROGRESS, base() + "files" + File.separator + versionFromNetwork + File.separator + imagesZipFileName, activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + imagesZipFileName);
			
			unpackZipWithProgress(activity, progressBarHandler, UNZIP_ZIP_FILE_WEIGHT, UNZIP_ZIP_FILE_PROGRESS, activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER, imagesZipFileName);
		} finally {
			try {
				deleteFile(new File(activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + imagesZipFileName));
			} catch(Exception e) {
				// Do nothing
			}
		}
	}
	
	public static void downloadAndSaveDatabase(Activity activity, Handler progressBarHandler, String versionFromNetwork, String databaseFileName) throws Exception {
		createDir(new File(activity.getDatabasePath(Constants.DATABASE_NAME).getParent()));
		
		// Writes straight to the app's database path, replacing the current file once a 200
		// response arrives.
		downloadAndSaveFile(activity, progressBarHandler, DOWNLOAD_DATABASE_FILE_WEIGHT, DOWNLOAD_DATABASE_FILE_PROGRESS, base() + "files" + File.separator + versionFromNetwork + File.separator + databaseFileName, activity.getDatabasePath(Constants.DATABASE_NAME).getAbsolutePath());
	}
	
	public static void copyImagesFromAssets(Activity activity) throws Exception {
		try {
			createDir(new File(activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER));
			
			// Follows the same flow as downloadAndSaveImages, but reads the bundled asset and
			// posts no progress updates.
			InputStream myInput = activity.getAssets().open(Constants.IMAGES_ZIP_FILE_NAME); 
			OutputStream myOutput = new FileOutputStream(
					new File(activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + Constants.IMAGES_ZIP_FILE_NAME));
	
			copyFile(myInput, myOutput);
			
			unpackZip(activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER, Constants.IMAGES_ZIP_FILE_NAME);
		} finally {
			try {
				deleteFile(new File(activity.getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + Constants.IMAGES_ZIP_FILE_NAME));
			} catch(Exception e) {
				// Do nothing
			}
		}
	}
	
}
