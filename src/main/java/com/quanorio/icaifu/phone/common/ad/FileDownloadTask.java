/*
 * Downloads the file at a given URL onto external storage while a horizontal progress dialog
 * tracks the bytes received, then opens the file with a viewer chosen from its extension.
 * onPreExecute shows the dialog. doInBackground reads the content length, checks free space and
 * streams the body to a file named after the URL's last path segment, publishing (downloaded,
 * total) pairs. onPostExecute dismisses the dialog and then either shows an alert or launches an
 * ACTION_VIEW intent. The connection, file and canSave fields are shared between the background
 * and UI-thread steps, so onPostExecute relies on doInBackground having run first.
 */
package com.quanorio.icaifu.phone.common.ad;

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
	private File file;
	private File storageDir = null;
	private HttpURLConnection connection = null;
	/**
	 * Starts true and is cleared when storage is not mounted or too small; onPostExecute reads it
	 * to choose between opening the file and showing the storage alert.
	 */
	private boolean canSave = true;
	private String url;
	/**
	 * Taken from Content-Length. It stays 0 when the first status check is not 200, and is -1 when
	 * the length is unknown. In both cases the free-space check below passes.
	 */
	private int fileSize;

	public FileDownloadTask(Context context, String url) {
		this.context = context;
		this.url = url;
		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setTitle("正在下载，请稍候");
	}

	@Override
	protected final Object doInBackground(Object[] param) {
		URL url = null;
		try {
			url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();
			// Only a 200 reply sets fileSize; any other code still continues to the storage check.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = connection.getContentLength();
				System.out.println(fileSize);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			this.storageDir = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(this.storageDir.getPath());
			long availBlockSize = statFs.getBlockSize();
			long availBlocks = statFs.getAvailableBlocks();
			// keep a reserve of 4 blocks on the card
			long availSize = (availBlocks - 4L) * availBlockSize;
			if (availSize < fileSize) {
				this.canSave = false;
			}
		} else {
			this.canSave = false;
		}

		if (this.canSave) {
			if (this.url == null) {
				return false;
			}

			// The slash is kept, so a URL ending in "/report.apk" yields "/report.apk", which
			// joins directly onto the storage directory path below.
			String fileName = this.url.substring(this.url.lastIndexOf("/"),
					this.url.length());
			String saveFileName = this.storageDir + fileName;
			this.file = new File(saveFileName);
			InputStream is = null;
			OutputStream fos = null;
			try {
				// An old copy is removed first so createNewFile can succeed; if it still returns
				// false, the task reports failure.
				if (this.file.exists()) {
					this.file.delete();
				}
				if (!this.file.createNewFile()) {
					return false;
				}
				int readCount = 0;
				byte[] buffer = new byte[1024];
				
				// Only a 200 reply is streamed to the file; any other code fails the task.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = connection.getInputStream();
					fos = new FileOutputStream(this.file);
					int downloadSize = 0;
					while ((readCount = is.read(buffer)) != -1) {
						fos.write(buffer, 0, readCount);
						downloadSize += readCount;
						// Sends the running byte count and the total after every chunk of up to
						// 1024 bytes; onProgressUpdate reads index 1 as the maximum and index 0 as
						// the progress.
						this.publishProgress(downloadSize, fileSize);
					}
					fos.flush();
				} else {
					return false;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// Runs on success and on every early return: it disconnects, clears the shared
				// connection, and closes the streams only when both were opened.
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
				if (is != null && fos != null) {
					try {
						is.close();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Also reached when canSave is false, so onPostExecute shows the storage alert rather than
		// the failure alert.
		return true;
	}

	/**
	 * Both values arrive as Integer because the int arguments to publishProgress are autoboxed.
	 */
	protected final void onProgressUpdate(Object[] values) {
		progressDialog.setMax((Integer) values[1]);
		progressDialog.setProgress((Integer) values[0]);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.show();
	}

	protected final void onPostExecute(Object success) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		// False means a URL, network or file error in doInBackground.
		if (!(Boolean) success) {
			new AlertDialog.Builder(this.context).setMessage("下载文件失败，请稍后重试")
					.setPositiveButton("确定", null).create().show();
			return;
		}

		if (this.canSave) {
			Intent intent = new Intent();
			// Lets startActivity work when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String fileName = this.file.getName();
			// Takes the text after the last dot, in lower case; a name with no dot gives
			// lastIndexOf -1, so the whole name becomes the extension.
			String fileExtension = fileName.substring(
					fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
			String type = "";
			// Maps audio extensions to "audio", 3gp and mp4 to "video", image extensions to
			// "image", apk to the package-archive MIME type, and anything else to "*".
			if (fileExtension.equals("m4a") || fileExtension.equals("mp3")
					|| fileExtension.equals("mid") || fileExtension.equals("xmf")
					|| fileExtension.equals("ogg") || fileExtension.equals("wav")) {
				type = "audio";
			} else if (!fileExtension.equals("3gp")
					&& !fileExtension.equals("mp4")) {
				if (!fileExtension.equals("jpg")
						&& !fileExtension.equals("gif")
						&& !fileExtension.equals("png")
						&& !fileExtension.equals("jpeg")
						&& !fileExtension.equals("bmp")) {
					if (fileExtension.equals("apk")) {
						type = "application/vnd.android.package-archive";
					} else {
						type = "*";
					}
				} else {
					type = "image";
				}
			} else {
				type = "video";
			}

			if (!fileExtension.equals("apk")) {
				type = type + "/*";
			}

			Uri uri = Uri.fromFile(this.file);
			intent.setDataAndType(uri, type);
			this.context.startActivity(intent);
		} else {
			new AlertDialog.Builder(this.context)
					.setMessage("没有存储卡或者存储卡容量不够，请稍后重试").setPositiveButton("确定", null)
					.create().show();
		}
	}
}
