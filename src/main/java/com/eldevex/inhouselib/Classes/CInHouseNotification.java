/*
 * Plain data for one notification; CInHouseNotificationManager reads the fields the caller sets
 * and fills _ImageBitmap itself from _ImageLink before posting.
 */
package com.eldevex.inhouselib.Classes;

import android.content.Intent;
import android.graphics.Bitmap;

public class CInHouseNotification {
    public int _DisplayIcon;
    public String _Title;
    public String _Message;
    public String _ImageLink;
    public String _WebLink;
    public Intent _PendingIntent;

    public String _MessageType;
    public String _MessageData;
    public Bitmap _ImageBitmap;

    private static final String TAG = "CInHouseNotification";

}
