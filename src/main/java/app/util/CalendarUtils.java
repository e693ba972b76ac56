package app.util;

import java.util.Calendar;

public abstract class CalendarUtils
{

    /**
     * 对日历时间类Calendar的日字段添加或减去指定值
     * @param calendar 日历类的实例，即类对象
     * @param days 要添加的天数
     */
    public static void addDays(final Calendar calendar, int days)
    {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    /**
    * 对日历时间类Calendar的时字段添加或减去指定值
    * @param calendar 日历类的实例，即类对象
    * @param hours 要添加的小时数
    */
    public static void addHours(final Calendar calendar, int hours)
    {
        // HOUR is the 12-hour field, but add still moves the absolute time, so 11:00 plus 2 gives
        // 13:00.
        calendar.add(Calendar.HOUR, hours);
    }

    public static void addMinutes(final Calendar calendar, int minutes)
    {
        calendar.add(Calendar.MINUTE, minutes);
    }
}
