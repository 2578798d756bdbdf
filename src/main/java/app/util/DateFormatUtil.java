/*
 * Hands out SimpleDateFormat instances cached per thread and per pattern, built with the Chinese
 * locale.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Description:日期格式化工具类</p>
 */
public class DateFormatUtil {

    /**
     * SimpleDateFormat isn't thread-safe, so each thread gets its own map, and a returned instance
     * must stay on the thread that fetched it.
     */
    private static ThreadLocal<Map<String, SimpleDateFormat>> formatCache = new ThreadLocal<>();

    /**
     * 根据pattern从缓存中获取对应的SimpleDateFormat实例，若没有则新建，请注意：不要修改返回的SimpleDateFormat对象
     *
     * @param pattern 日期格式化模式
     * @return 对应的SimpleDateFormat实例
     */
    public static SimpleDateFormat getFormat(String pattern) {
        // The first call on a thread creates and stores that thread's map.
        Map<String, SimpleDateFormat> threadCache = formatCache.get();
        if (threadCache==null) {
            threadCache = new HashMap<>();
            formatCache.set(threadCache);
        }
        SimpleDateFormat simpleDateFormat = threadCache.get(pattern);
        if (simpleDateFormat==null) {
            simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            threadCache.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }
}
