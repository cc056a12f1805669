// Stand-in for the LanSo video editing SDK (a native SDK, not served): initialisation has nothing
// to load here.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    public static void initSDK(Context context, String key) {
    }
}
