/*
 * Local file helpers for the library's cache: creating folders, copying, downloading over HTTP,
 * reading and writing text, and checking or deleting files. Each method catches its own errors and
 * turns them into a return code, false or an empty string instead of throwing. The public
 * DownloadFile combines several of them: it streams into a temporary cache file, copies that with
 * CopyFile, and then removes it with DeleteFile.
 */
package com.eldevex.inhouselib.Helpers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class FileUtility {
    private static final String TAG = "FileUtility";
//Flag=0:Folder Already Exists
//Flag=1:Folder Created Successfully
//Flag=-1:Creation Failed or Exception Occurred
    public static int CreateFolder(String pPath)
    {
        try
        {
            File dir = new File(pPath);
            if (!dir.exists())
            {
                if (dir.mkdirs())
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
            else
            {
                return 0;
            }
        }
        catch (Exception ex)
        {
            Log.d(TAG, "Error Creating Folder !!!", ex);
            return -1;
        }
    }

    /**
     * Returns the absolute path of a "DataFiles" folder under the app cache directory without
     * creating it; AppConfig appends subfolders to it. Returns an empty string on failure.
     */
    public static String GetCachePath(Context pContext)
    {
        try
        {
            return new File(pContext.getCacheDir(), "DataFiles").getAbsolutePath();
        }
        catch (Exception ex)
        {
            Log.d(TAG, "Error Getting Cache File Path !!!", ex);
            return "";
        }
    }

    /**
     * Returns 1 after copying, 0 when the source does not exist, and -1 on any exception,
     * including a destination whose parent folder is missing. An existing destination is
     * overwritten.
     */
    public static int CopyFile(String pSrcPath, String pDestPath)
    {
        try
        {
            if (IsFileExistsLocal(pSrcPath))
            {

                try (InputStream QIS = new FileInputStream(pSrcPath);
                     OutputStream QOS = new FileOutputStream(pDestPath))
                {
                    int Read;
                    // The buffer is sized from the byte count the stream reports as available, and
                    // the loop keeps writing until read returns no more bytes.
                    int size = QIS.available();
                    byte[] bytes = new byte[size];
                    while ((Read = QIS.read(bytes)) > 0)
                    {
                        QOS.write(bytes, 0, Read);
                    }
                }

                return 1;
            }

            return 0;
        }
        catch (Exception ex)
        {
            Log.d(TAG, "Error Copying File !!!", ex);
            return -1;
        }
    }

    /**
     * Streams the URL's content into pDestPath in 1024-byte chunks and returns true, or false on
     * any exception; finally closes the connection whether or not the copy succeeds.
     */
    private static Boolean DownloadFile(String url, String pDestPath)
    {
        try {

            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();

            try (InputStream in = (InputStream) c.getContent();
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(pDestPath)))) {
                byte[] buffer = new byte[1024];
                int n = -1;

                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            finally {
                c.disconnect();
            }
            return true;
        }
        catch (Exception ex)
        {

            Log.d("", ex.toString());
            return false;
        }
    }


    public static Boolean DownloadFile(String pURL, String pFinalPath, Context pContext)
    {
        try
        {
            // Downloading to a separate temporary file, named with the current time in
            // milliseconds, means a failed download returns false before the final path is
            // touched.
            String TempPath = pContext.getCacheDir() + "/temp_" + Calendar.getInstance().getTimeInMillis();
            if (DownloadFile(pURL, TempPath))
            {
                // The temporary file is deleted whether or not the copy worked, and the result
                // reflects only the copy, because CopyFile returns 1 only on success.
                Boolean Copied = CopyFile(TempPath, pFinalPath) == 1;
                DeleteFile(TempPath);
                return Copied;
            }
            return false;
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
            return false;
        }
    }

    /**
     * Reads the stream in one read call into a buffer sized by available(), closes the stream, and
     * decodes the bytes as UTF-8; any exception gives an empty string.
     */
    public static String ReadFile(InputStream pInputStream)
    {
        try
        {
            int size = pInputStream.available();
            byte[] bytes = new byte[size];
            pInputStream.read(bytes);
            pInputStream.close();
            return new String(bytes, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }


    public static String ReadFileLocal(String pFilePath)
    {
        try
        {
            // A missing or unreadable file gives an empty string, the same as an empty file.
            return ReadFile(new FileInputStream(pFilePath));
        }
        catch (Exception ex)
        {
            return "";
        }
    }


    public static void WriteToFileLocal(String pFolderPath, String pFileName, String pData)
    {
        try
        {
            // The folder result is ignored; if creation fails, opening the writer throws and the
            // error is only logged.
            FileUtility.CreateFolder(pFolderPath);

            File file = new File(pFolderPath, pFileName);
            // FileWriter opened without the append flag replaces any existing content.
            try (Writer hOut = new BufferedWriter(new FileWriter(file)))
            {
                hOut.write(pData);
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.toString());
        }
    }

    public static Boolean IsFileExistsLocal(String pFilePath)
    {
        try
        {
            File qf = new File(pFilePath);
            // Directories also count as existing here, since File.exists is true for them.
            if (!qf.exists())
                return false;

            return true;
        }
        catch (Exception ex)
        {
            Log.d(TAG, "Error Checking File Exists or Not !!!", ex);
            return false;
        }
    }

    public static Boolean DeleteFile(String pFilePath)
    {
        try
        {
            // Returns false both when nothing was deleted and on an exception.
            return new File(pFilePath).delete();
        }
        catch (Exception ex)
        {
            Log.d(TAG, "Error Deleting File!!!", ex);
            return false;
        }
    }
}
