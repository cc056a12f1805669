package com.ixretra.xkt.utils;

/**
 * Request helpers shared by every API call.
 */
public class ApiUtils {

    /**
     * The distribution channel sent with every request.
     */
    public static String getChannel() {
        return "1";
    }

    /**
     * The string that MD5Util.encode signs as "commonsign": the five common fields in a fixed
     * order, as the server rebuilds them.
     */
    public static String reuqestEncode(String cmd, String channel, String imei, String time, String version) {
        return "cmd=" + cmd + "&channel=" + channel + "&imei=" + imei + "&time=" + time + "&version=" + version;
    }
}
