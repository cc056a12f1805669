package com.ixretra.xkt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * A mainland mobile number: 11 digits, starting with 13 to 19.
     */
    public static boolean isPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String longToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
