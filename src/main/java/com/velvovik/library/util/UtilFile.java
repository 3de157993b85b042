/*
 * Works out a file's kind from the extension of its name, and reads, writes, copies, hashes and
 * sizes files. getExtension is the base of every kind test: it lower-cases the text after the last
 * dot, which is then looked up in the IMG, MUSIC, VIDEO and PREVIEW lists or matched directly to
 * pick an icon. Files given as a Uri are opened through openStream, which picks a plain file
 * stream or the content resolver by scheme, and copy is the shared loop that also closes both
 * streams. Failures are caught inside each method and turned into an empty result, false or a
 * partly filled FileInfo.
 */
package com.velvovik.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.velvovik.library.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * File names, kinds and contents. Extensions are compared in lower case and without the dot.
 */
public class UtilFile {
    /**
     * Public lists of lower-case extensions without dots, matched whole against getExtension's
     * result.
     */
    public static final String[] IMG = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    public static final String[] MUSIC = {"mp3", "wav", "amr", "aac", "m4a", "ogg", "wma", "flac"};
    public static final String[] VIDEO = {"mp4", "3gp", "avi", "mov", "mkv", "flv", "wmv", "rmvb", "rm"};
    private static final String[] PREVIEW = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};

    /** Name, SHA-1 (hex) and size of a file's content. */
    public static class FileInfo {
        public String filename;
        /**
         * Forty lowercase hex digits, or null when the content could not be read to the end.
         */
        public String filehash;
        /**
         * Counted while reading, so after a failure it holds the bytes read before it.
         */
        public long filesize;
    }

    /** "a/b.Txt" gives "txt"; a name without a dot gives "". */
    public static String getExtension(String filename) {
        // The last dot in the whole string counts: ".bashrc" gives "bashrc", "name." gives "" and
        // "a.b" gives "b".
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
    }

    /** "b.Txt" gives ".txt"; a name without a dot gives "". */
    public static String getExtensionWithDot(String filename) {
        String ext = getExtension(filename);
        return ext.length() == 0 ? "" : "." + ext;
    }

    public static boolean isImageFile(String filename) {
        // contains compares with equals, so the lower-casing in getExtension is what lets "PNG"
        // match "png".
        return Arrays.asList(IMG).contains(getExtension(filename));
    }

    public static boolean isPreviewFile(String filename) {
        return Arrays.asList(PREVIEW).contains(getExtension(filename));
    }

    public static int getExtensionIcon(Context context, String filename) {
        String ext = getExtension(filename);
        // Order decides: the lists come first, then single extensions; anything unmatched, such as
        // txt, gets the generic icon.
        if (Arrays.asList(IMG).contains(ext)) {
            return R.drawable.ic_img;
        } else if (Arrays.asList(MUSIC).contains(ext)) {
            return R.drawable.ic_music_big;
        } else if (Arrays.asList(VIDEO).contains(ext)) {
            return R.drawable.ic_video_big;
        } else if (ext.equals("ai")) {
            return R.drawable.ic_ai;
        } else if (ext.equals("psd")) {
            return R.drawable.ic_psd;
        } else if (ext.equals("doc") || ext.equals("docx")) {
            return R.drawable.ic_doc_big;
        } else if (ext.equals("xls") || ext.equals("xlsx")) {
            return R.drawable.ic_xls_big;
        } else if (ext.equals("ppt") || ext.equals("pptx")) {
            return R.drawable.ic_ppt_big;
        } else if (ext.equals("pdf")) {
            return R.drawable.ic_pdf_big;
        }
        return R.drawable.ic_other_big;
    }

    /** The display name of a content: uri, otherwise the last path segment. */
    public static String getFileName(Context context, Uri uri) {
        // Only content: uris have a display name to query; file: and scheme-less uris go straight
        // to the last path segment.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor falls through to the last path segment; the finally closes
                    // the cursor on every path, including the early return.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }

    /** Reads the whole content once: name, SHA-1 and size. */
    public static FileInfo getFileInfo(Context context, Uri uri) {
        FileInfo info = new FileInfo();
        info.filename = getFileName(context, uri);
        try {
            // One pass both hashes and counts, so the size needs no separate query.
            InputStream in = openStream(context, uri);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the stream; a read of 0 bytes adds nothing to
            // either the digest or the size.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
                info.filesize += len;
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns a byte such as -1 into 255, printed as "ff"; the 20 SHA-1 bytes
                // give 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            info.filehash = sb.toString();
        } catch (Exception e) {
            DebugFlag.logException("UtilFile", "getFileInfo(): " + e);
        }
        return info;
    }

    static InputStream openStream(Context context, Uri uri) throws Exception {
        // A scheme-less uri is treated as a bare file path, just like a file: uri.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFileData(String fileName, String encoding) {
        try {
            InputStream in = new FileInputStream(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // toString throws for an unknown encoding name, which also ends in the empty result.
            return out.toString(encoding);
        } catch (Exception e) {
            return "";
        }
    }

    /** false when the file could not be written. */
    public static boolean writeFileData(String fileName, String content, String encoding) {
        try {
            File file = new File(fileName);
            // Missing parent folders are created first; an existing file is overwritten, not
            // appended to.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            out.write(content.getBytes(encoding));
            out.close();
            return true;
        } catch (Exception e) {
            DebugFlag.logException("UtilFile", "writeFileData(): " + e);
            return false;
        }
    }

    public static boolean copyFile(File src, File dest) {
        try {
            dest.getParentFile().mkdirs();
            // Returns false when dest's folders cannot be made or either file cannot be opened or
            // copied; dest may then be absent or partly written.
            copy(new FileInputStream(src), new FileOutputStream(dest));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies and closes both streams. */
    static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Bytes of all files below a folder. */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            // A plain file counts its own length; a missing path also lands here and gives 0.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the folder cannot be read, which then counts as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
