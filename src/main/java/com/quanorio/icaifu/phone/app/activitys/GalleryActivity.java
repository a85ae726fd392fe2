/*
 * Full-screen image viewer. initFragments reads an image URL from the intent and asks ImageLoader
 * for the bitmap, showing it at once if one is returned and otherwise when onImageLoaded fires.
 * Tapping the image toggles a title bar with a slide animation. The download button writes the
 * current bitmap as a PNG into an image folder on external storage and then asks the media scanner
 * to index the file.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.image.ImageCallback;
import com.quanorio.icaifu.phone.common.image.ImageLoader;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.widget.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;

public class GalleryActivity extends BaseActivity implements View.OnClickListener, ImageCallback
{
    /**
     * Last bitmap shown; it is null until loading finishes, and the download button checks it.
     */
    Bitmap bitmap;
    
    String url;

    ImageLoader imageLoader;

    ImageViewTouch imageView;

    View titleBar;

    Button downloadButton;

    @Override
    public final void onImageLoaded(Bitmap bitmap, String url)
    {
        // A null result is ignored, so any bitmap already shown stays.
        if (bitmap != null)
        {
            this.bitmap = bitmap;
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected final void initFragments(Bundle savedInstanceState)
    {
        url = getIntent().getStringExtra("url");
        // initFragments runs after setContentLayout, so the lookups below find the gallery
        // layout's views.
        imageLoader = ImageLoader.getInstance(this);
        titleBar = findViewById(R.id.gallery_title);
        imageView = (ImageViewTouch)findViewById(R.id.gallery_image);
        downloadButton = (Button)findViewById(R.id.gallery_download);
        downloadButton.setOnClickListener(this);
        imageView.setOnImageTapListener(new GalleryTouchListener(this));
        bitmap = imageLoader.loadBitmap(url, this);
        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.activity_gallery);
    }

    public final void showTitleBar()
    {
        // Slides the bar from one bar height above into place over 200 ms, and the listener makes
        // it visible at the end. For example, with a height of 48 px it starts at y -48 and ends
        // at 0.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
        animation.setDuration(200);
        titleBar.clearAnimation();
        titleBar.startAnimation(animation);
        animation.setAnimationListener(new GalleryShowAnimationListener(this));
    }

    public final void hideTitleBar()
    {
        // Slides the bar up by its own height, and the listener then sets it GONE so it no longer
        // takes space.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
        animation.setDuration(200);
        titleBar.clearAnimation();
        titleBar.startAnimation(animation);
        animation.setAnimationListener(new GalleryHideAnimationListener(this));
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.gallery_download)
        {
            // Without mounted storage, or before any bitmap exists, the method shows a toast
            // instead of saving.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                if(bitmap != null){
                    try
                    {
                        String fileName = "";
                        if (url != null && url.length() != 0)
                        {
                            // The file name is the text after the last slash, so a/b/c.png gives
                            // c.png; with no slash, lastIndexOf returns -1 and the whole URL is
                            // used.
                            int index = url.lastIndexOf("/");
                            fileName = url.substring(index + 1);
                        }
                        Logger.error("s");

                        File appDir = null;
                        if ("mounted".equals(android.os.Environment.getExternalStorageState()))
                        {
                            File sdcard = android.os.Environment.getExternalStorageDirectory();

                            appDir = new File(sdcard.getPath() + "/jrj/icaifu/image");
                        }

                        if (appDir != null && !appDir.exists())
                        {
                            appDir.mkdirs();
                        }

                        File file = new File(appDir.getPath(), fileName);

                        // try-with-resources closes the stream even if compress throws, and PNG is
                        // lossless, so the quality value of 100 has no effect.
                        try (FileOutputStream fos = new FileOutputStream(file))
                        {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        }
                        Uri uri = Uri.fromFile(file);
                        // The scan broadcast makes the saved file appear in gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        
                        Toast.makeText(this, "图片已保存到相册", 1000).show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(this, "正在下载，请稍候", 1000).show();
                }
            }else{
                Toast.makeText(this, "请安装sd卡", 1000).show();
            }
        }
    }

}
