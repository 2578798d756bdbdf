/*
 * Reads and writes text files and streams, creates and deletes files and directory trees, checks
 * that a file exists, and compares two files byte by byte. The path-based readContent and
 * writeContent overloads check their argument, wrap it in a File and then a file stream, and hand
 * it to the stream overload, which does the I/O and closes the stream. Empty paths make the read
 * and write methods throw IOException, while the create, delete and existence helpers quietly do
 * nothing. Failures of mkdirs and delete are not reported to callers.
 */
package com.velrodor.trade.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.Logger;

/**
 * IO工具类
 *
 */
public class IOUtil {

    /**
     * Used only by deleteDirectory to log each deletion; the Android Log calls in sameFileContent
     * use TAG instead.
     */
    public static Logger logger = Logger.getLogger(IOUtil.class.getName());

    private static final String TAG = "IOUtil";

    /**
     * 读取文件
     *
     * @param filePath
     * @return
     * @throws IOException
     */
    public static String readFile(String filePath) throws IOException {

        // Declared before the try so the finally block can close the reader even when reading
        // fails partway.
        BufferedReader br = null;

        if (StringUtils.isEmpty(filePath)) {
            throw new IOException("filePath is null.");
        }

        try {
            StringBuffer sb = new StringBuffer();
            br = new BufferedReader(new FileReader(filePath));
            String lineStr = null;
            // readLine strips line terminators, so lines are joined with no separator: a file
            // holding "ab" and "cd" on two lines returns "abcd".
            while ((lineStr = br.readLine()) != null) {
                sb.append(lineStr);
            }
            return sb.toString();
        } finally {
            if (br != null) {
                br.close();
            }
        }

    }

    /**
     * 写文件,并判断如果父目录结构不存在,则生成.
     *
     * @param filePath
     *            文件路径
     * @param content
     *            文件内容
     * @throws IOException
     */
    public static void writeFile(String filePath, String content) throws IOException {
        PrintWriter printWriter = null;
        if (StringUtils.isEmpty(filePath)) {
            throw new IOException("filePath is null.");
        }
        try {
            // Backslashes become slashes so one lastIndexOf finds the parent on either separator
            // style, e.g. "logs\\day\\a.txt" becomes "logs/day/a.txt" with parent "logs/day".
            filePath = filePath.replace('\\', '/');

            // A bare file name has no slash and needs no directory; for "/a.txt" the parent part
            // is empty and generateDir skips it.
            if (filePath.indexOf("/") >= 0) {
                String dirStructure = filePath.substring(0, filePath.lastIndexOf("/"));
                generateDir(dirStructure);
            }
            // FileWriter without an append flag replaces any existing content.
            printWriter = new PrintWriter(new FileWriter(filePath));
            printWriter.print(content);
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    /**
     * 创建目录结构. 如果已经有该文件，则不创建。
     *
     * @param dir
     * @throws IOException
     */
    public static void generateDir(String dir) throws IOException {
        if (!StringUtils.isEmpty(dir)) {
            File file = new File(dir);
            generateDir(file);
        }
    }

    /**
     * 创建文件结构， 如果已经有该文件， 则不创建。
     *
     * @param file
     * @throws IOException
     */
    public static void generateDir(File file) throws IOException {
        // mkdirs also creates missing ancestors; its boolean result is ignored, so a failed
        // creation only shows up later when the file is opened.
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 删除文件
     *
     * @param filePath
     * @throws IOException
     */
    public static void deleteFile(String filePath) throws IOException {
        // Empty paths are ignored rather than rejected, so a batch delete continues past them.
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            deleteFile(file);
        }
    }

    /**
     * 删除多个文件
     *
     * @param filePaths
     * @throws IOException
     */
    public static void deleteFile(String[] filePaths) throws IOException {
        if (filePaths != null) {
            for (int i = 0; i < filePaths.length; i++) {
                deleteFile(filePaths[i]);
            }
        }
    }

    /**
     * 删除文件
     *
     * @param file
     * @throws IOException
     */
    public static void deleteFile(File file) throws IOException {
        if (file != null && file.exists()) {
            // The result of delete is discarded; a file that cannot be removed stays without any
            // error.
            file.delete();
        }
    }

    /**
     * 检查文件是否存在。
     *
     * @param filePath
     *            文件路径
     * @return 如果存在文件， 则返回true；否则返回false。
     */
    public static boolean isFileExist(String filePath) {

        boolean result = false;

        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 检查文件是否存在且可读。
     *
     * @param filePath
     *            文件路径
     * @return 如果存在文件且可读， 则返回true；否则返回false。
     */
    public static boolean isFileExistAndCanRead(String filePath) {

        boolean result = false;

        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists() && file.canRead()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 删除一个文件夹
     *
     * @param directory
     */
    public static void deleteDirectory(File directory) {

        // A path that is a plain file skips the listing and is deleted directly by the delete call
        // that follows.
        if (directory != null && directory.exists()) {
            if (directory.isDirectory()) {
                // listFiles returns null when the directory cannot be read, which the next check
                // guards against.
                File files[] = directory.listFiles();
                if (files != null && files.length > 0) {
                    for (final File file : files) {
                        if (file.isDirectory()) {
                            // Children are removed depth-first because File.delete only removes a
                            // directory once it is empty.
                            deleteDirectory(file);
                        } else {
                            file.delete();
                            logger.info("Delete File: " + file.getAbsolutePath());
                        }
                    }
                }
            }
            // Runs after the children are gone; the log line is written whether or not the delete
            // succeeded.
            directory.delete();
            logger.info("Delete File: " + directory.getAbsolutePath());
        }
    }

    /**
     * 写入流内容
     *
     * @param os
     * @param content
     * @throws IOException
     */
    public static void writeContent(OutputStream os, String content) throws IOException {

        if (os == null) {
            throw new IOException("outputStream is null.");
        }
        try {
            // getBytes encodes with the platform default charset; a null content throws here, but
            // the finally block still closes the stream.
            os.write(content.getBytes());
        } finally {
            if (os != null) {
                // The caller's stream is always closed, so it cannot be written to again after
                // this call.
                os.close();
            }
        }
    }

    /**
     *
     * @category 读取流内容
     * @param is
     * @return
     * @throws IOException
     */
    public static String readContent(InputStream is) throws IOException {

        if (is == null) {
            throw new IOException("inputStream is null.");
        }
        ByteArrayOutputStream result = null;
        try {
            result = new ByteArrayOutputStream();
            int ch = 0;
            // Reads one byte at a time until end of stream; unlike readFile, line separators are
            // kept.
            while ((ch = is.read()) != -1) {
                result.write(ch);
            }

            // Decodes the collected bytes with the platform default charset, matching the encoding
            // used by writeContent.
            return result.toString();
        } finally {
            if (result != null) {
                result.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 写入文件内容
     *
     * @param file
     * @param content
     * @throws IOException
     */
    public static void writeContent(File file, String content) throws IOException {
        if (file == null) {
            throw new IOException("file is null.");
        }
        // Creates the file or truncates an existing one; unlike writeFile, parent directories are
        // not created, so a missing parent throws FileNotFoundException.
        FileOutputStream fos = new FileOutputStream(file);
        writeContent(fos, content);
    }

    /**
     * 读取文件内容
     *
     * @param file
     * @return
     * @throws IOException
     */
    public static String readContent(File file) throws IOException {
        if (file == null) {
            throw new IOException("file is null.");
        }
        // The stream overload closes this stream after reading.
        FileInputStream fis = new FileInputStream(file);
        return readContent(fis);
    }

    /**
     * 写入文件内容
     *
     * @param filePath
     * @param content
     * @throws IOException
     */
    public static void writeContent(String filePath, String content) throws IOException {
        if (StringUtils.isEmpty(filePath)) {
            throw new IOException("filePath is null.");
        }
        File file = new File(filePath);
        writeContent(file, content);
    }

    /**
     * 读取文件内容
     *
     * @param filePath
     * @return
     * @throws IOException
     */
    public static String readContent(String filePath) throws IOException {
        if (StringUtils.isEmpty(filePath)) {
            throw new IOException("filePath is null.");
        }
        File file = new File(filePath);
        return readContent(file);
    }

    /**
     * 判断两个文件内容是否一致
     *
     * @param fileName1
     * @param fileName2
     * @return
     */
    public static boolean sameFileContent(String fileName1, String fileName2) {
        boolean same = false;
        FileInputStream fis1 = null;
        FileInputStream fis2 = null;
        try {
            fis1 = new FileInputStream(fileName1);
            fis2 = new FileInputStream(fileName2);
            // The byte counts from available() are taken as the file lengths; files with different
            // counts are reported as different without reading them.
            int fis1_len = fis1.available();
            int fis2_len = fis2.available();
            if (fis1_len == fis2_len) {
                byte[] data1 = new byte[fis1_len];
                byte[] data2 = new byte[fis2_len];

                // Each file is filled with a single read call into a buffer of the counted size,
                // then compared position by position; two empty files compare as equal.
                fis1.read(data1);
                fis2.read(data2);
                for (int loop = 0; loop < fis1_len; loop++) {
                    if (data1[loop] != data2[loop]) {
                        same = false;
                        return same;
                    }
                }
                same = true;
            }
        } catch (FileNotFoundException e) {
            // A missing or unreadable file is logged and the method returns false rather than
            // throwing.
            Log.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (fis1 != null) {
                try {
                    fis1.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (fis2 != null) {
                try {
                    fis2.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return same;
    }

}
