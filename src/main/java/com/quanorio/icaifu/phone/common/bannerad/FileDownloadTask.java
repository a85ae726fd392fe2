/*
 * Downloads a URL to the external storage root in the background with a horizontal progress
 * dialog, then opens the file with a VIEW intent. downloadFile connects first to read the content
 * length and checks that the mounted card has room for it. It then saves the body under the URL's
 * last path segment, publishing (bytes so far, total) pairs as it reads. onPostExecute reports a
 * failed download, or a missing or full card, in an alert. Otherwise it picks a MIME type from the
 * file extension.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class FileDownloadTask extends AsyncTask {
	private Context context;
	private ProgressDialog progressDialog;
	private File storageDir;
	private HttpURLConnection connection;
	/**
	 * Stays 0 if the first response is not 200; getContentLength gives -1 when the server sends no
	 * length.
	 */
	private int contentLength;
	/**
	 * Starts true; a storage problem sets it false while downloadFile still returns true, so
	 * onPostExecute can tell it apart from a network failure.
	 */
	private boolean storageOk;
	private File file;
	private String url;

	public FileDownloadTask(Context context, String url) {
		storageDir = null;
		connection = null;
		storageOk = true;
		this.context = context;
		this.url = url;
		progressDialog = new ProgressDialog(context);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载，请稍候");
	}

	private Boolean downloadFile() {
		Boolean success = true;
		try {
			URL downloadUrl = new URL(url);
			connection = (HttpURLConnection) downloadUrl.openConnection();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				contentLength = connection.getContentLength();
				System.out.println(contentLength);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storageDir = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(storageDir.getPath());
			// Four blocks are held back: with 1000 free blocks of 4096 bytes, 996 * 4096 =
			// 4,079,616 bytes are usable, so a 5,000,000-byte file sets storageOk false.
			long usableBlocks = statfs.getAvailableBlocks() - 4L;
			long blockSize = statfs.getBlockSize();
			if (usableBlocks * blockSize < contentLength)
				storageOk = false;
		} else {
			storageOk = false;
		}
		if (storageOk) {
			InputStream inputStream = null;
			OutputStream outputStream = null;
			String fileName;
			if (url == null)
				return false;
			// The name keeps its leading slash, so a URL ending in /app.apk gives the storage root
			// plus "/app.apk".
			fileName = url.substring(url.lastIndexOf("/"), url.length());
			file = new File(storageDir + fileName);
			try {
				// An older copy is deleted first, since createNewFile returns false when the file
				// already exists.
				if (file.exists()) {
					file.delete();
				}
				if (!file.createNewFile())
					return false;
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
					byte data[];
					outputStream = new FileOutputStream(file);
					data = new byte[1024];
					int total = 0;
					int length;
					while ((length = inputStream.read(data)) != -1) {
						outputStream.write(data, 0, length);
						total += length;
						// Each chunk reports bytes written and the total, which onProgressUpdate
						// uses as progress and maximum.
						publishProgress(new Integer[] { total, contentLength });
					}
					outputStream.flush();
				} else {
					success = false;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				success = false;
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (inputStream != null && outputStream != null) {
					try {
						inputStream.close();
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				connection = null;

			}
		}
		return success;
	}

	protected final Object doInBackground(Object params[]) {
		return downloadFile();
	}

	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean) result;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (!success.booleanValue()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context).setMessage("下载文件失败，请稍后重试").setPositiveButton(
					"", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			return;
		}
		if (storageOk) {
			Intent launchIntent = new Intent();
			// Starting an activity from a context that is not an Activity requires a new task.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.setAction(Intent.ACTION_VIEW);
			String fileName = file.getName();
			String extension = fileName.substring(
					fileName.lastIndexOf(".") + 1, fileName.length())
					.toLowerCase();
			String mimeType = null;
			if (extension.equals("") || extension.equals("")
					|| extension.equals("mid") || extension.equals("")
					|| extension.equals("ogg") || extension.equals("wav"))
				mimeType = "audio";
			else if (extension.equals("") || extension.equals(""))
				mimeType = "video";
			else if (extension.equals("jpg") || extension.equals("gif")
					|| extension.equals("png") || extension.equals("jpeg")
					|| extension.equals("bmp"))
				mimeType = "image";
			else if (extension.equals("apk"))
				mimeType = "application/vnd.android.package-archive";
			else
				mimeType = "*";
			if (!extension.equals("apk"))
				mimeType = mimeType + "/*";
			launchIntent.setDataAndType(Uri.fromFile(file), mimeType);
			context.startActivity(launchIntent);
		} else {
			AlertDialog.Builder builder = (new AlertDialog.Builder(
					context)).setMessage("没有存储卡或者存储卡容量不够，请稍后重试")
					.setPositiveButton("", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

	protected final void onProgressUpdate(Object values[]) {
		// values is the Integer pair from publishProgress: bytes so far, then the total.
		Integer progress[] = (Integer[]) values;
		progressDialog.setMax(progress[1].intValue());
		progressDialog.setProgress(progress[0].intValue());
	}

}
