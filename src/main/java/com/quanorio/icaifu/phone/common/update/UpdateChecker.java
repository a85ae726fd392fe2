/*
 * Looks up a server XML update descriptor and, when it names a version different from the recorded
 * one, shows a prompt that cannot be dismissed without choosing a button. The task runs with a URL
 * and the current version string. doInBackground calls fetchUpdateInfo, which reads and writes the
 * version and last-check date in private SharedPreferences, then downloads and parses the
 * descriptor into an UpdateInfo. onPostExecute runs on the UI thread, compares the result with the
 * saved version, and builds the dialog. The dialog's button listeners read this instance's context
 * and info fields.
 */
package com.quanorio.icaifu.phone.common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quanorio.aggregate.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class UpdateChecker extends AsyncTask {
	private final String tag = getClass().getSimpleName();
	private static String savedVersion;
	private String url;
	private String version;
	private String today;
	private String lastDate;
	private SharedPreferences prefs;
	/**
	 * Created only after an HTTP 200 response, so any earlier return leaves it null;
	 * DownloadClickListener reads it later.
	 */
	UpdateInfo info = null;
	public static String prefFileName = "update_ver.pre";
	public static String prefKeyVersion = "ver", prefKeyLastDate = "last";
	Context context;

	public UpdateChecker(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Returns null when the check is skipped or fails before a 200 response.
	 */
	private UpdateInfo fetchUpdateInfo(String... params) {
		HttpURLConnection con = null;
		InputStream in = null;

		// Needs at least two non-null strings: params[0] is the descriptor URL and params[1] is
		// the running version.
		if (params == null || params.length < 2 || params[0] == null
				|| params[1] == null) {
			return null;
		}

		url = params[0];
		version = params[1];

		// Year-month-day key, so two checks on the same calendar day give equal strings.
		today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		// Static, so this value is shared by every instance, and onPostExecute compares against
		// it.
		savedVersion = prefs.getString(prefKeyVersion, null);
		lastDate = prefs.getString(prefKeyLastDate, null);
		//当天已经检查一次则不再检查
		if (today.equals(lastDate)) {
			return null;
		}

		// A new version stores both the version and today's date, so later runs on the same day
		// skip the check while this run still fetches.
		if ((savedVersion == null) || (!version.equals(savedVersion))) {
			savedVersion = version;

			prefs.edit().putString(prefKeyVersion, version).commit();
			prefs.edit().putString(prefKeyLastDate, today).commit();
		}

		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(6000);
			// Any status other than 200 returns null; only the connect step has the 6000 ms limit.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				info = new UpdateInfo();
				in = con.getInputStream();
			} else {
				return null;
			}

			// The root element's attributes give ver, url, force ("true" means forced), size
			// (parsed as an integer) and md5. The text of its first child node becomes the dialog
			// message.
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(in);
			Element rootNode = doc.getDocumentElement();

			if (rootNode != null) {
				info.version = rootNode.getAttribute("ver");
				info.url = rootNode.getAttribute("url");
				info.force = rootNode.getAttribute("force").equals("true");
				info.size = Integer.valueOf(rootNode.getAttribute("size"));
				info.md5 = rootNode.getAttribute("md5");
				info.content = rootNode.getFirstChild().getNodeValue();
			}
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		} catch (SAXException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return info;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchUpdateInfo((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		UpdateInfo info = (UpdateInfo) result;

		// No prompt appears when nothing was fetched or when the remote version equals
		// savedVersion. For example, running 1.2 against server 1.2 stays silent, while server 1.3
		// prompts.
		if ((info == null) || (info.version.equals(savedVersion))) {
			return;
		}

		// Non-forced updates store today's date, so later runs today stop at the date check.
		// Forced updates leave the date unchanged, so they can prompt again.
		if (!info.force && !today.equals(lastDate)) {
			prefs.edit().putString(prefKeyLastDate, today).commit();
		}

		AlertDialog newDialog = new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(
								R.string.confirm_update_title))
				.setMessage(info.content)
				.setCancelable(false)
				.setPositiveButton(
						context.getResources().getString(
								R.string.confirm_update_yes),
						new DownloadClickListener(this))
				.setNegativeButton(
						context.getResources().getString(
								R.string.confirm_update_no),
						new CancelClickListener2(this)).create();

		newDialog.show();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
