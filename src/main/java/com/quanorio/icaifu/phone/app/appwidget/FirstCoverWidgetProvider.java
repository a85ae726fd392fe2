/*
 * Widget receiver that hands all data work to FirstCoverWidgetService. An update or a
 * "click_refresh" broadcast starts that service so it fetches and redraws. A "click_text"
 * broadcast opens BrowserActivity with the clicked article. Removing the last widget stops the
 * service.
 */
package com.quanorio.icaifu.phone.app.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quanorio.icaifu.phone.app.activitys.BrowserActivity;

public class FirstCoverWidgetProvider extends AppWidgetProvider
{

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		// onDisabled runs once the last instance of this widget is removed, so the fetch service
		// is stopped along with it.
		context.stopService(new Intent(context, FirstCoverWidgetService.class));
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);

	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		super.onReceive(context, intent);
		Log.e("test", "onreceive  "+intent.getAction());
		// These two action strings match the broadcast intents FirstCoverWidgetService puts on the
		// widget's refresh button and article background.
		if (intent.getAction().equals("click_refresh"))
		{
			context.startService(new Intent(context, FirstCoverWidgetService.class));
		}
		else if (intent.getAction().equals("click_text") )
		{
			// A click intent without extras does nothing. Otherwise its "title" and "article"
			// extras are copied unchanged onto the browser intent.
			if(intent.getExtras()!=null){
			Log.e("test", "onreceive  "+intent.getExtras().getString("article"));
			Intent browserIntent = new Intent(context, BrowserActivity.class);
			browserIntent.setAction(intent.getAction());
			browserIntent.putExtra("title", intent.getStringExtra("title"));
			browserIntent.putExtra("article", intent.getStringExtra("article"));
			// started from a receiver context, so a new task is required
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		Log.e("test", "onUpdate  ");
		Intent intent = new Intent(context, FirstCoverWidgetService.class);// 更新数据
		PendingIntent.getService(context, 0, intent, 0);
		// The started service sends the cover request, and its onSuccess redraws the widget.
		context.startService(intent);
	}

}
