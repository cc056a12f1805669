// Stand-in for LibyuvUtil (native libyuv bindings, not served): there is no native library to
// load here.
package com.libyuv;

public class LibyuvUtil {

    public static void loadLibrary() {
    }
}
