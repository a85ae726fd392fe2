/*
 * Lets a fragment claim a back key press before its activity handles it.
 */
package com.quanorio.icaifu.phone.app.activitys;

public interface BackPressHandler
{

    /**
     * 如果该处理时返回true，否则返回false
     */
    public boolean consumeBack();
}
