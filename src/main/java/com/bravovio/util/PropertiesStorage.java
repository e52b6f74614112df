/*
 * Keeps key-value pairs in a Properties file at truecolor/data.properties under external storage.
 * The file is loaded lazily on the first getProperty and cached in a static field, and setProperty
 * updates that cache and rewrites the whole file. After a successful load the file is never read
 * again, so outside changes to it are not seen.
 */
package com.bravovio.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

@SuppressWarnings("WeakerAccess")
public class PropertiesStorage
{
    /**
     * A null value means not loaded yet, or the last load failed.
     */
    private static Properties properties;
    public static String getProperty(String name)
    {
        if (properties == null) {
            File dataFile = new File(Environment.getExternalStorageDirectory() + "/truecolor/data.properties");
            // A missing file is not cached as empty, so each call checks for it again.
            if (!dataFile.exists())
                return null;

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(dataFile);
                properties = new Properties();
                properties.load(fileInputStream);
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                properties = null;
                return null;
            } catch (IOException e) {
                // Any partly loaded set is discarded, so the next call retries the whole load.
                properties = null;
                try {
                    fileInputStream.close();
                } catch (IOException ignore) {
                }
                return null;
            }
        }

        return properties.getProperty(name);
    }

    public static void setProperty(String name, String value)
    {
        // Loads the file first when there is one, so its other values are kept; otherwise the
        // file is created.
        if (properties == null)
            getProperty(name);
        // When there is no file or it failed to load, the store starts empty and the new file
        // holds only this entry.
        if (properties == null)
            properties = new Properties();

        properties.put(name, value);

        File dataFile = new File(Environment.getExternalStorageDirectory() + "/truecolor/data.properties");
        // The result of mkdirs is not checked; a failure shows up when the stream is opened.
        dataFile.getParentFile().mkdirs();

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dataFile);
            // The whole set is written, replacing the file. Write errors are ignored, but the
            // cache keeps the new value, so getProperty returns it even when it was not saved.
            properties.store(fileOutputStream, "");
            fileOutputStream.close();
        } catch (FileNotFoundException ignore) {
        } catch (IOException ignore) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
            }
        }
    }
}
