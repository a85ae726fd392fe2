/*
 * Background service that fetches the cover channel's article list and draws the first article
 * onto every instance of the cover widget. Each start sends one request with this service as its
 * listener. onSuccess builds a fresh RemoteViews holding that article's title, source and date,
 * plus click broadcasts for opening the article and for refreshing, and then pushes it. When the
 * image loader cannot return the source icon at once, ServiceImageCallback later passes it to
 * refreshWidgetImage, which reuses the stored views.
 */
package com.quanorio.icaifu.phone.app.appwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.RequestSender;
import com.quanorio.icaifu.phone.common.SendListener;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.image.ImageLoader;
import com.quanorio.icaifu.phone.common.model.ContentData;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.ContentBody;
import com.quanorio.icaifu.phone.common.util.Logger;

public class FirstCoverWidgetService extends Service implements SendListener
{
	/**
	 * The channel source is both the request's source and the "title" extra of the article click
	 * broadcast.
	 */
	IndexData coverChannel = new IndexData("封面", "封面");
	ImageLoader imageLoader;
	/**
	 * Holds the article shown by the most recent successful update.
	 */
	ContentData currentItem;
	/** The views last pushed by onSuccess, which a late icon is added to. */
	RemoteViews views;
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		imageLoader=new ImageLoader(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.error("test", "send req");
		// Request type 1019 is the same content request CoverListFragment.loadData sends for its
		// list.
		ContentBody body = (ContentBody) RequestFactory.create(1019);
		UserInfo user = ((JrjApplication) getApplication()).getSavedUser();
		// Without a saved user the request goes out with no user id.
		if (user != null)
		{
			body.userId = user.userId;
		}
		body.source = coverChannel.source;
		// Passing this service as the listener routes the reply to onSuccess or onFailure.
		RequestSender sender = new RequestSender(this, this, body);
		sender.send();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public final void onSuccess(CommonBody body)
	{
		if (body instanceof ContentBody)
		{
			ContentBody list = (ContentBody) body;
			// An empty list leaves the widget showing its previous content.
			if (!list.list.isEmpty())
			{
				// Only the first entry of the list is drawn; the rest are ignored.
				currentItem=(ContentData) list.list.get(0);
				views = new RemoteViews(getPackageName(), R.layout.appwidget_cover_first);
				if (currentItem != null)
				{
					views.setTextViewText(R.id.widget_cover_first_txt, currentItem.title);
					views.setTextViewText(R.id.widget_cover_first_from, currentItem.source);// 作者
					views.setTextViewText(R.id.widget_cover_first_time, currentItem.date);// 时间
					
					Intent itemIntent=new Intent("click_text");
					Bundle bundle=new Bundle();
					bundle.putString("title", coverChannel.source);
					// The article id is what FirstCoverWidgetProvider forwards to BrowserActivity
					// when the article is tapped.
					bundle.putString("article", currentItem.id);
					itemIntent.putExtras(bundle);
					Log.e("test", "onreceive  "+currentItem.id);
					views.setOnClickPendingIntent(R.id.widget_cover_first_bg,PendingIntent.getBroadcast(this, 0,itemIntent,Intent.FLAG_ACTIVITY_NEW_TASK));
					// A bitmap returned right away is set immediately. A null return leaves the
					// icon unset until the callback delivers one.
					Bitmap bitmap = imageLoader.loadBitmap(currentItem.sourceIcon, new ServiceImageCallback(this));
					if(bitmap != null){
						views.setImageViewBitmap(R.id.widget_cover_first_img_from, bitmap);
					}
				}
				// 刷新
				views.setOnClickPendingIntent(R.id.widget_cover_first_refresh,
						PendingIntent.getBroadcast(this, 0, new Intent("click_refresh"), 0));
				ComponentName componentName = new ComponentName(this, FirstCoverWidgetProvider.class);
				// Updating by ComponentName replaces the views of every widget instance of this
				// provider at once.
				AppWidgetManager.getInstance(this).updateAppWidget(componentName, views);
			}
		}
	}

	/**
	 * On failure the widget keeps whatever it last showed.
	 */
	@Override
	public final void onFailure(CommonBody body)
	{

	}
	/**
	 * Adds the icon to the views of the last full update from onSuccess and pushes them again, so
	 * the text and click intents stay in place.
	 */
	final void refreshWidgetImage(Bitmap bitmap) {
		views.setImageViewBitmap(R.id.widget_cover_first_img_from, bitmap);
		ComponentName componentName = new ComponentName(this, FirstCoverWidgetProvider.class);
		AppWidgetManager.getInstance(this).updateAppWidget(componentName, views);
	}

}
