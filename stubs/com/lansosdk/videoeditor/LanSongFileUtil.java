// Stand-in for the LanSo video editing SDK (a native SDK, not served): takes the folder that the
// app names for the SDK's files; the stand-in writes no files of its own there.
package com.lansosdk.videoeditor;

public class LanSongFileUtil {

    public static void setFileDir(String dir) {
    }
}
