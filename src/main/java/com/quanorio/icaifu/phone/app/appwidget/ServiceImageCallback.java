/*
 * Relays a source icon that finishes loading later to FirstCoverWidgetService so the widget is
 * redrawn with it. A null bitmap is dropped, and the widget keeps its current icon.
 */
package com.quanorio.icaifu.phone.app.appwidget;

import android.graphics.Bitmap;

import com.quanorio.icaifu.phone.common.image.ImageCallback;

 final class ServiceImageCallback implements ImageCallback {
        final FirstCoverWidgetService service;

        ServiceImageCallback(FirstCoverWidgetService service)
        {
            this.service = service;
        }

        @Override
        public final void onImageLoaded(Bitmap bitmap, String url)
        {
        	if(bitmap!=null){
        	service.refreshWidgetImage(bitmap);
        	
        	}
        }
    }
