package com.ixretra.xkt.utils;

import android.content.Context;

import java.util.UUID;

public class AndroidUtils {

    /**
     * The visitor id: made once per install and kept in SPUtils under "you_ke_id".
     */
    public static String getYouId(Context context) {
        SPUtils.getInstance(context);
        String id = (String) SPUtils.get("you_ke_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SPUtils.getInstance(context);
            SPUtils.put("you_ke_id", id);
        }
        return id;
    }
}
