/*
 * Each path is built once, at class load, by appending a fixed subfolder to the external storage
 * root. The media observer copies each watched folder's new files into the matching path.
 */
package com.lanvorix.recoverdeletedchat.util;

import android.os.Environment;

/**
 * The HideBlueTick folders StartActivity creates, one a kind of recovered media.
 */
public class FilesChatUtils {
    public static final String IMAGE2 = Environment.getExternalStorageDirectory() + "/HideBlueTick/Image";
    public static final String VIDEO2 = Environment.getExternalStorageDirectory() + "/HideBlueTick/Video";
    public static final String GIF2 = Environment.getExternalStorageDirectory() + "/HideBlueTick/Gif";
    public static final String DOCUMENT2 = Environment.getExternalStorageDirectory() + "/HideBlueTick/Document";
    public static final String AUDIO2 = Environment.getExternalStorageDirectory() + "/HideBlueTick/Audio";
}
