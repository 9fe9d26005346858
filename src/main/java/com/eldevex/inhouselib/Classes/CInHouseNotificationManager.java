/*
 * Builds and posts a custom-layout system notification from a CInHouseNotification.
 * ShowNotification stores the context in a field and starts PrepareNotificationTask. The task
 * downloads the optional image in the background, then on the main thread calls sendNotification
 * with that stored context. sendNotification fills a compact and an expanded RemoteViews layout,
 * picks the tap action, and posts the notification under a new id. Because the context is read
 * from the field only when the task finishes, a later ShowNotification call made before then
 * changes which context is used.
 */
package com.eldevex.inhouselib.Classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Helpers.ImageUtility;
import com.eldevex.inhouselib.Helpers.Utils;
import com.eldevex.inhouselib.R;

public class CInHouseNotificationManager {

    private static final String TAG = "CInHouseNotificationManager";

    private Context _Context;

    Notification notification;
    RemoteViews contentView;
    RemoteViews BigcontentView;

    /**
     * The task takes a single CInHouseNotification in params[0] and returns the same object with
     * _ImageBitmap filled in, or null if anything throws.
     */
    public class PrepareNotificationTask extends AsyncTask<Object, String, CInHouseNotification>
    {

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected CInHouseNotification doInBackground(Object... params)
        {
            try
            {
                CInHouseNotification QNotification = (CInHouseNotification) params[0];

                // Only a non-null, non-empty link triggers a download; a failed download leaves
                // _ImageBitmap null, which later hides the expanded image.
                if (QNotification._ImageLink != null && !QNotification._ImageLink.equals(""))
                    QNotification._ImageBitmap = ImageUtility.GetBitmap_From_URL(QNotification._ImageLink);

                return QNotification;
            }
            catch (Exception ex)
            {
                Log.e(TAG, ex.toString(), ex);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {

        }

        @Override
        protected void onPostExecute(CInHouseNotification pNotification)
        {
            // Runs on the main thread; a null result means preparation threw, so no notification
            // is posted.
            if (pNotification != null)
                sendNotification(_Context, pNotification);
            else
                Log.v(TAG, "Problem in Notification !!!");
        }

    }

    public void ShowNotification(Context pContext, CInHouseNotification pNotification)
    {
        _Context = pContext;
        PrepareNotification(pNotification);
    }

    private void sendNotification(Context pContext, CInHouseNotification pNotification)
    {
        long when = System.currentTimeMillis();

        notification = new Notification(pNotification._DisplayIcon, pNotification._Title, when);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.sound = defaultSound;

        contentView = new RemoteViews(pContext.getPackageName(), R.layout.lay_no_mesg);

        contentView.setImageViewResource(R.id.image, pNotification._DisplayIcon);
        contentView.setTextViewText(R.id.txttitle, pNotification._Title);
        contentView.setTextViewText(R.id.txtdesc, pNotification._Message);

        BigcontentView =  new RemoteViews(pContext.getPackageName(), R.layout.lay_no_mesg_big);

        BigcontentView.setImageViewResource(R.id.image, pNotification._DisplayIcon);
        BigcontentView.setTextViewText(R.id.txttitle, pNotification._Title);
        BigcontentView.setTextViewText(R.id.txtdesc, pNotification._Message);

        BigcontentView.setImageViewBitmap(R.id.img, pNotification._ImageBitmap);

        // Hiding the image view when there is no bitmap keeps an empty image area out of the
        // expanded layout.
        if (pNotification._ImageBitmap == null)
        {
            BigcontentView.setViewVisibility(R.id.img, View.GONE);
        }
        else
        {
            BigcontentView.setViewVisibility(R.id.img, View.VISIBLE);
        }


        PendingIntent pqPendingIntent = null;

        // A non-empty web link makes a tap open that address with ACTION_VIEW; otherwise the
        // caller's _PendingIntent is used, so it must be non-null whenever _WebLink is null or
        // empty.
        if (pNotification._WebLink != null && !pNotification._WebLink.equals(""))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(pNotification._WebLink));
            pqPendingIntent = PendingIntent.getActivity(pContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            notification.contentIntent = pqPendingIntent;
        }
        else
        {
            pNotification._PendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pNotification._PendingIntent.putExtra(InHouseRef.MESSAGE_PARAM, pNotification._MessageData);
            pNotification._PendingIntent.putExtra(InHouseRef.MESSAGE_TYPE, pNotification._MessageType);
            // Android ignores extras when matching PendingIntents, so a distinct request code for
            // each notification keeps each one's message type and data from being merged with an
            // earlier one.
            pqPendingIntent = PendingIntent.getActivity(pContext, Utils.createUniqueID(), pNotification._PendingIntent, PendingIntent.FLAG_ONE_SHOT);
            notification.contentIntent = pqPendingIntent;
        }

        notification.contentView = contentView;

        // bigContentView exists only from Jelly Bean on, so older devices show the compact layout
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification.bigContentView = BigcontentView;

        NotificationManager notificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting under a fresh id keeps each notification separate; reusing an id would replace
        // the earlier one.
        notificationManager.notify(Utils.createUniqueID(), notification);

    }

    private void PrepareNotification(CInHouseNotification pNotification)
    {
        PrepareNotificationTask aPrepareNotificationTask = new PrepareNotificationTask();

        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets several
        // image downloads run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            aPrepareNotificationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pNotification);

        }
        else
        {
            aPrepareNotificationTask.execute(pNotification);
        }
    }
}
