package app.util;

import java.util.Calendar;

public abstract class CalendarUtils
{

    /**
     * 对日历时间类Calendar的日字段添加或减去指定值
     * @param calendar 日历类的实例，即类对象
     * @param dayOfMonth 要添加的天数
     */
    public static void addDays(final Calendar calendar, int dayOfMonth)
    {
        calendar.add(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    /**
    * 对日历时间类Calendar的时字段添加或减去指定值
    * @param calendar 日历类的实例，即类对象
    * @param hourOfDay 要添加的小时数
    */
    public static void addHours(final Calendar calendar, int hourOfDay)
    {
        // HOUR is the 12-hour field, but add still moves the absolute time, so 11:00 plus 2 gives
        // 13:00.
        calendar.add(Calendar.HOUR, hourOfDay);
    }

    public static void addMinutes(final Calendar calendar, int minuteOfHour)
    {
        calendar.add(Calendar.MINUTE, minuteOfHour);
    }
}
