/*
 * Decodes bitmaps from an HTTP URL or from a local file and returns null instead of throwing on
 * failure; CInHouseNotificationManager uses the URL variant for its notification image.
 */
package com.eldevex.inhouselib.Helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtility {
    private static final String TAG = "ImageUtility";

    public static Bitmap GetBitmap_From_URL(String pURL)
    {
        try
        {
            URL url = new URL(pURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            try (InputStream input = connection.getInputStream())
            {
                // decodeStream returns null when the data is not a decodable image, so callers get
                // null for format failures as well as for network errors caught below.
                return BitmapFactory.decodeStream(input);
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public static Bitmap GetBitmapFromFile(String pFilePath)
    {
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Setting inJustDecodeBounds to false asks for the full pixel data rather than only
            // the image dimensions.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(pFilePath, options);
        }
        catch (Exception ex)
        {
            return null;
        }

    }
}
