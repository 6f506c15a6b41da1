package com.welvaren.utils.common;

import java.util.Date;

/**
 * Time conversions.
 */
public class TimeUtils {

    /**
     * @param timestamp epoch milliseconds, as the saved accounts keep their login time
     */
    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }
}
