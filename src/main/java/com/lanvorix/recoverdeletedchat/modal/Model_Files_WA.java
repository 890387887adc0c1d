package com.lanvorix.recoverdeletedchat.modal;

import java.io.File;

/**
 * One file of a recovered-media folder: its name, its type ("image", "video", "unknown" or an
 * extension) and the file itself. The size text and the directory flag are taken but not kept.
 */
public class Model_Files_WA {
    private String filename;
    private String type;
    private File file;

    /**
     * type is kept as passed. Nothing here derives it from filename or from file, or checks that
     * they agree.
     */
    public Model_Files_WA(String filename, String type, String size, File file, boolean isDirectory) {
        this.filename = filename;
        this.type = type;
        this.file = file;
    }

    public File getFile() {
        return this.file;
    }

    public String getFilename() {
        return this.filename;
    }

    public String getType() {
        return this.type;
    }
}
