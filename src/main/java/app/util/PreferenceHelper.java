/*
 * Wraps SharedPreferences files with one cached helper per file name, kept in a static map so
 * repeated getInstance calls share the same object. A null or all-whitespace name selects the file
 * "DefaultSP", which getDefault also uses. Each write opens its own editor and then either
 * commits, blocking until the write finishes, or applies, returning at once while the write
 * completes in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper
{

    private static androidx.collection.SimpleArrayMap<String, PreferenceHelper> instances = new androidx.collection.SimpleArrayMap<>();

    private SharedPreferences preferences;

    private PreferenceHelper(String name)
    {
        preferences = app.AppContextHolder.getContext().getSharedPreferences(
            name,
            Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getDefault()
    {
        return getInstance("");
    }

    public static PreferenceHelper getInstance(String name)
    {
        if (isBlank(name))
        {
            // getInstance(null), getInstance("  ") and getDefault() all resolve to this name and
            // so return one shared helper.
            name = "DefaultSP";
        }
        // 获取上一次所设置的SharedPreferences
        PreferenceHelper helper = instances.get(name);
        if (helper == null)
        {
            // A new helper opens the file in private mode; later calls for the same name reuse it.
            helper = new PreferenceHelper(name);
            instances.put(name, helper);
        }
        return helper;
    }

    private static boolean isBlank(final String s)
    {
        if (s == null)
            return true;
        int l = s.length();// 初始化字符串长度
        for (int i = 0; i < l; ++i)// 循环判断每个字符是否为空格
        {
            // Character.isWhitespace decides, so tabs and newlines count as blank as well as
            // spaces.
            if (!Character.isWhitespace(s.charAt(i)))
                return false;
        }
        return true;
    }

    public void clearAll(boolean sync)
    {
        if (sync)
        {
            preferences.edit().clear().commit();
        }
        else
        {
            preferences.edit().clear().apply();
        }
    }

    public String getString(final String key)
    {
        // A missing key returns the empty string, not null.
        return getStringOrDefault(key, "");
    }

    public void putInt(final String key, final int value, boolean sync)
    {
        if (sync)
        {
            preferences.edit().putInt(key, value).commit();
        }
        else
        {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putString(final String key, final String value, boolean sync)
    {
        if (sync)
        {
            preferences.edit().putString(key, value).commit();
        }
        else
        {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putBoolean(final String key, final boolean value, boolean sync)
    {
        if (sync)
        {
            preferences.edit().putBoolean(key, value).commit();
        }
        else
        {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void clear()
    {
        // clear() always takes the asynchronous path; use clearAll(true) when the removal must
        // reach disk before continuing.
        clearAll(false);
    }

    public boolean getBoolean(final String key, final boolean defValue)
    {
        return preferences.getBoolean(key, defValue);
    }

    public String getStringOrDefault(final String key, final String defValue)
    {
        return preferences.getString(key, defValue);
    }

    public void putIntAsync(final String key, final int value)
    {
        putInt(key, value, false);
    }

    public void putStringAsync(final String key, final String value)
    {
        putString(key, value, false);
    }

    public void putBooleanAsync(final String key, final boolean value)
    {
        putBoolean(key, value, false);
    }
}
