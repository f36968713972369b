/*
 * Writes a set of file paths into one zip archive, storing each file flat under its bare name. The
 * array and directory constructors fill the array that zip() reads, and the List constructor fills
 * the list that zipList() reads, so each object works with only one of the two methods. Both
 * methods stream each file through a 2048-byte buffer and catch any exception, printing it instead
 * of throwing.
 */
package com.jd.mrd.common.zip;

import android.util.Log;

import com.jd.mrd.common.util.JDLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *
 * 压缩文件的操作类
 *
 */
public class Compress {

    /**
     * Used as both the read chunk size and the BufferedInputStream buffer size.
     */
    private static final int BUFFER = 2048;

    private String[] _files;
    private String _zipFile;

    private List<String> _fileList;

    public Compress(String[] files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    public Compress(List<String> list, String zipFile) {
        _fileList = list;
        _zipFile = zipFile;
    }

    public Compress(File sourceFile, String zipFile) {
        File[] files = sourceFile.listFiles();
        // An empty directory logs and returns before _files and _zipFile are set, so zip() later
        // logs its own empty message and writes nothing.
        if (files.length == 0) {
            JDLog.e("zip", "这是一个空文件夹");
            return;
        }
        _files = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Only direct children are taken. The path of a subdirectory makes FileInputStream
            // throw inside zip(), which stops adding files at that point.
            _files[i] = files[i].getAbsolutePath();
        }
        _zipFile = zipFile;
    }

    /**
     * 按照原路径的文件夹压缩
     */
    public void zip() {
        try {
            if (_files == null || _files.length == 0) {
                JDLog.e("zip", "制定的文件夹内没有文件。。。");
                return;
            }

            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(_zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++) {
                Log.v("Compress", "Adding: " + _files[i]);
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the text after the last '/', so /sdcard/log/a.txt becomes
                // a.txt. Two paths that end in the same name make putNextEntry throw a
                // ZipException, which stops the archive there.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
                        .lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            // Closing finishes the last entry and writes the zip's central directory; without it
            // the archive is not readable.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据List中的list集合压缩文件夹
     */
    public boolean zipList() {
        try {
            if (_fileList == null || _fileList.isEmpty()) {
                JDLog.e("zip", "制定的文件夹内没有文件。。。");
                return false;
            }

            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(_zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _fileList.size(); i++) {
                Log.v("Compress", "Adding: " + _fileList.get(i));
                FileInputStream fi = new FileInputStream(_fileList.get(i));
                origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(_fileList.get(i).substring(_fileList.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
            // True only when every listed file was added and the archive was closed. Any exception
            // falls through to false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
