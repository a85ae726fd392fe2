/*
 * Downloads an update APK described by UpdateInfo to external storage, verifies it, and offers it
 * for installation. onPreExecute checks free space against info.size and shows a progress dialog;
 * doInBackground writes the file while publishing cumulative byte counts; onPostExecute closes the
 * dialog, reports failure in an alert, and starts the package installer only when size and MD5
 * match. canDownload, settled before the background work starts, gates every later step.
 */
package com.quanorio.icaifu.phone.common.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.quanorio.aggregate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class UpdateDownloadTask extends AsyncTask {
    private File saveDir = null;
    private UpdateInfo info = null;
    private Context context;
    /**
     * Starts true and is cleared by onPreExecute when storage is missing or too small.
     */
    private boolean canDownload = true;
    private boolean downloadOk = false;
    private ProgressDialog progressDialog;
    private File apkFile;

    public UpdateDownloadTask(Context context, UpdateInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    protected void onPreExecute() {
        long freeSpace = 0;
        // Without mounted external storage nothing is downloaded and onPostExecute shows the
        // update_cannot alert.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 检查是存在SDCard
            saveDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(saveDir.getPath());
            // Four blocks are kept in reserve: with 4096-byte blocks and 10000 available, free
            // space is 4096 x 9996 = 40,943,616 bytes. info must be non-null here.
            freeSpace = stat.getBlockSize() * (stat.getAvailableBlocks() - 4L);
            if (freeSpace < info.size) {
                canDownload = false;
            }
        } else {
            canDownload = false;
        }
        if (canDownload) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(context.getResources().getString(R.string.update_title));
            // The bar's maximum is the expected byte count, matching the cumulative counts
            // published during download.
            progressDialog.setMax(info.size);
            progressDialog.setMessage(info.content);
            progressDialog.show();
        }
    }

    private Boolean downloadApk() {
        if (!canDownload) {
            // downloadOk is still false at this point, so this returns false without touching the
            // network.
            return downloadOk;
        }
        if (info == null) {
            return false;
        }
        // The file name is the text after the last "productname=" (12 characters), e.g.
        // "...?productname=app" gives "app.apk"; if the marker is absent, lastIndexOf returns -1
        // and the name starts at character 11.
        int startIndex = info.url.lastIndexOf("productname=") + 12;
        int endIndex = info.url.length();
        String appName = info.url.substring(startIndex, endIndex);
        if (!appName.endsWith(".apk")) {
            appName += ".apk";
        }
        apkFile = new File(saveDir, appName);
        String path = apkFile.getAbsolutePath();
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        int readLen = 0;
        int fileSize = 0;
        try {
            // Any earlier file of the same name is removed so the download always starts from an
            // empty file.
            if (apkFile.exists()) {
                apkFile.delete();
            }

            if (!apkFile.createNewFile()) {
                return false;
            }
            conn = (HttpURLConnection) (new URL(info.url).openConnection());
            conn.setConnectTimeout(5000);
            // On a non-200 response the file stays empty, so the size check below fails for any
            // positive info.size.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                fos = new FileOutputStream(apkFile);
                byte[] buffer = new byte[1024];
                while ((readLen = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, readLen);
                    fileSize += readLen;
                    // Reports the running total after each read of up to 1024 bytes;
                    // onProgressUpdate receives it on the UI thread.
                    publishProgress(fileSize);
                }
                fos.flush();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
            if (inputStream != null && fos != null) {
                try {
                    inputStream.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Success needs the written length to equal info.size and the MD5 to match exactly; equals
        // is case-sensitive, so info.md5 must be lowercase hex like fileMd5's output.
        if (apkFile.length() == info.size && Md5Util.fileMd5(path).equals(info.md5)) { // 判断文件大小和md5
            downloadOk = true;
        }
        return downloadOk;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadApk();
    }

    @Override
    protected void onPostExecute(Object result) {
        boolean downloadOk = (Boolean) result;
        if (progressDialog != null) progressDialog.dismiss();
        String confirmYes = context.getResources().getString(R.string.confirm_update_yes);
        // When canDownload is false this alert appears together with the update_cannot alert
        // below.
        if (!downloadOk) {
            String updateFalse = context.getResources().getString(R.string.update_false);
            new AlertDialog.Builder(context).setMessage(updateFalse).setPositiveButton(confirmYes, new CancelClickListener(this)).create().show();// 取消
        }
        if (canDownload) { // 显示安装应用的程序
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            String type = null;
            String fileName = apkFile.getName();
            // Extension after the last dot, lowercased; downloadApk's naming makes it "apk", which
            // selects the Android package archive MIME type.
            String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();// 获取文件后缀名
            if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
                type = "audio";
            } else if (end.equals("3gp") || end.equals("mp4")) {
                type = "video";
            } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
                type = "image";
            } else if (end.equals("apk")) {
                type = "application/vnd.android.package-archive";
            }
            // The installer is started only for a verified download.
            if (downloadOk && type != null) {
                intent.setDataAndType(Uri.fromFile(apkFile), type);
                context.startActivity(intent);
            }
        } else {
            // Reached when storage is missing or has less free space than info.size.
            String notdownload = context.getResources().getString(R.string.update_cannot);
            new AlertDialog.Builder(context).setMessage(notdownload).setPositiveButton(confirmYes, null).create().show();// 直接取消
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Only called during a download, which runs only when canDownload is true, so
        // progressDialog has been created.
        progressDialog.setProgress((Integer) values[0]);
    }
}
