/*
 * Checks strings, arrays, lists and maps for emptiness, counting null as empty, and renders a JSON
 * object as key:value lines.
 */
package app.util;

import json.JsonObj;

import java.util.Iterator;

public abstract class StringUtils
{

    public static String toDisplayString(final JsonObj req, final String init)
    {
        StringBuffer bf = new StringBuffer();
        if (req == null)
        {
            return init;
        }
        final Iterator iterator = req.keys();
        while (iterator.hasNext())
        {
            final String key = (String) iterator.next();
            // Every [" and "] in the value text is removed wherever it occurs, so a value written
            // as ["a"] shows as a; each pair ends with a newline.
            final String value = req.getValue(key).replace("[\"", "").replace(
                "\"]",
                "");
            bf.append(key + ":" + value + "\n");
        }
        // A null object, or one with no keys, gives back init.
        return isNotEmptyString(bf.toString()) ? bf.toString() : init;
    }

    public static final boolean isEmptyString(final String s)
    {
        // Because of trimming, a string of only spaces counts as empty; trim removes every
        // character up to U+0020, including control characters.
        return s == null || s.trim().length() <= 0;
    }

    public static final boolean isNotEmptyString(final String s)
    {
        return !isEmptyString(s);
    }

    public static boolean isEmpty(final String s)
    {
        return isEmptyString(s);
    }

    public static boolean isNotEmpty(final String s)
    {
        return isNotEmptyString(s);
    }

    public static boolean hasItems(final java.util.List list)
    {
        return isNotEmptyList(list);
    }

    public static final boolean isNotEmptyArray(final java.lang.Object[] object)
    {
        return !isEmptyArray(object);
    }

    public static final boolean isNotEmptyList(final java.util.List list)
    {
        return !isEmptyList(list);
    }

    public static final boolean isNotEmptyMap(final java.util.Map map)
    {
        return !isEmptyMap(map);
    }

    public static final boolean isEmptyArray(final java.lang.Object[] object)
    {
        // Null counts as zero size; the elements are not inspected, so an array holding only nulls
        // is not empty.
        return object == null || object.length <= 0;
    }

    public static final boolean isEmptyList(final java.util.List list)
    {
        return list == null || list.size() <= 0;
    }

    public static final boolean isEmptyMap(final java.util.Map map)
    {
        return map == null || map.isEmpty();
    }
}
