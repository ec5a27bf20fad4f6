// Replacement of the android-commons library, written for this project.
package com.alexvasilkov.android.commons.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Properties file read from the app's assets. */
public class PropertiesMap {

    private final Properties properties;

    private PropertiesMap(Properties properties) {
        this.properties = properties;
    }

    public static PropertiesMap get(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return new PropertiesMap(properties);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read assets file " + fileName, e);
        }
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public String getStringRequired(String key) {
        String value = getString(key);
        if (value == null) throw new IllegalStateException("Property '" + key + "' is required");
        return value;
    }

}
