// Stand-in for the LanSo video editing SDK (a native SDK, not served): keeps the folder that the
// app names for the SDK's files.
package com.lansosdk.videoeditor;

public class LanSongFileUtil {
    private static String fileDir;

    public static void setFileDir(String dir) {
        fileDir = dir;
    }
}
