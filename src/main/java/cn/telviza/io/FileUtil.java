/*
 * Static helpers for working with files on Android. They delete files or check that files exist,
 * pick and create an app storage directory, create files, and walk directory trees. They also
 * write, append, read, rename and copy files. Most methods catch their own I/O errors and report
 * failure through a boolean, an empty string or nothing at all, so callers never see an
 * IOException. Several methods join a directory and a file name by plain string concatenation, so
 * the directory argument must already end with a separator. Every stream that is opened is finally
 * released through closeQuietly.
 */
package cn.telviza.io;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Android中的文件操作
 */
public class FileUtil {
    /**
     * @return :成功返回true，失败返回false
     * @Description :根据URI删除文件
     */
    public static boolean deleteFile(URI uri) {
        // Returns true both when the file was deleted and when nothing existed at the path.
        // File.delete does not remove a non-empty directory, so in that case the result is false.
        File file = new File(uri);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * @return :成功返回true，失败返回false
     * @Description :根据文件路径删除文件
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * @return :成功返回true，失败返回false
     * @Description :根据URI删除文件
     */
    public static boolean deleteFile(Uri uri) {
        // Only the path component of the Uri is used, and its scheme and authority are ignored.
        File file = new File(uri.getPath());
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * @return :存在返回true，否则返回false
     * @Description :根据URI判断文件是否存在
     */
    public static boolean isFileExists(URI uri) {
        File file = new File(uri);
        return file.exists();
    }

    /**
     * @return :存在返回true，否则返回false
     * @Description :根据URI判断文件是否存在
     */
    public static boolean isFileExists(Uri uri) {
        File file = new File(uri.getPath());
        return file.exists();
    }


    /**
     * @return :外部存储空间中的目标目录，无法获取或创建时抛出IllegalStateException
     * @Description :获取外部可写属性的存储体，其实是/storage/sdcard0/Android/data/包名/files/xxxDir
     */
    public static File getDestinationInExternalPublicDir(Context context,
                                                         String destinationDir) {
        // getExternalFilesDir returns null when external storage is not available, and that case
        // becomes an IllegalStateException.
        File dataDir = context.getExternalFilesDir(destinationDir);
        if (dataDir == null) {
            throw new IllegalStateException(
                    "Failed to get external storage public directory");
        } else if (dataDir.exists()) {
            // An existing plain file with the directory's name cannot be used, so it is rejected
            // rather than overwritten.
            if (!dataDir.isDirectory()) {
                throw new IllegalStateException(
                        dataDir.getAbsolutePath()
                                + " already exists and is not a directory");
            }
        } else {
            if (!dataDir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: "
                        + dataDir.getAbsolutePath());
            }
        }
        return dataDir;
    }

    /**
     * @return :内置存储空间可写属性存储体的目标路径
     * @Description :获取内置存储空间的可写唯独的存储体，其实是/data/data/packageName/xxxDir
     */
    public static File getDestinationInPublicDir(Context context,
                                                 String destinationDir) {
        // The directory is resolved under the app's private files directory, and missing parent
        // directories are created by mkdirs.
        File dataDir = new File(context.getFilesDir().getAbsoluteFile()
                + File.separator + destinationDir);
        if (dataDir.exists()) {
            if (!dataDir.isDirectory()) {
                throw new IllegalStateException(dataDir.getAbsolutePath()
                        + " already exists and is not a directory");
            }
        } else {
            if (!dataDir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: "
                        + dataDir.getAbsolutePath());
            }
        }
        return dataDir;
    }

    /**
     * @Description :获取可写入的应用存储目录
     */
    public static File getDestinationDir(Context context,
                                         String destinationDir) {
        // External storage is used only when checkSdCard reports it mounted, and internal storage
        // is the fallback. Either branch may throw IllegalStateException.
        return checkSdCard() ? getDestinationInExternalPublicDir(context,
                destinationDir) : getDestinationInPublicDir(context,
                destinationDir);
    }

    /**
     * @return :SDCard是否存在
     * @Description :判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public static boolean checkSdCard() {
        // Only the fully writable MEDIA_MOUNTED state counts. A read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * @Description :创建文件，若存在，则直接返回true
     */
    public static boolean createFile(String filePath, String fileName) {
        boolean flag = false;
        // The path and name are concatenated directly, so "/a/b" plus "c.txt" gives "/a/bc.txt".
        // filePath needs a trailing separator.
        String filenameTemp = filePath + fileName;
        File filePathObj = new File(filePath);
        if (!filePathObj.exists()) {
            // The result of mkdirs is ignored. If the directory could not be made, createNewFile
            // below fails and the method returns false.
            filePathObj.mkdirs();
        }
        File fileObj = new File(filenameTemp);
        if (!fileObj.exists()) {
            try {
                flag = fileObj.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                flag = false;
            }
        } else {
            // Anything that already exists at the path counts as success, even a directory.
            flag = true;
        }
        return flag;
    }

    /**
     * @Description :遍历目录下的所有文件
     */
    public static List<File> getFile(File file) {
        List<File> list = new ArrayList<File>();
        File[] fileArr = file.listFiles();
        // listFiles returns null when the argument is not a directory or cannot be read, and
        // callers receive null in that case.
        if (fileArr == null) {
            return null;
        }
        for (File af : fileArr) {
            if (af.isFile()) {
                // Files of this level are inserted at the front, so they come out in reverse
                // listing order. Files from subdirectories are appended at the end.
                list.add(0, af);
            } else {
                List<File> sub = getFile(af);
                // Unreadable subdirectories are skipped rather than failing the whole walk.
                if (sub != null) list.addAll(sub);
            }
        }
        return list;
    }

    /**
     * @Description :删除当前目录下的所有文件
     */
    public static boolean deleteFiles(String dirPath) {
        List<File> listFile;
        // Only files are collected and deleted. The directories themselves, including the emptied
        // subdirectories, stay in place.
        listFile = getFile(new File(dirPath));
        if (listFile != null && listFile.size() != 0) {
            for (int i = 0; i < listFile.size(); i++) {
                File fileObj = listFile.get(i);
                if (fileObj.isFile()) {
                    fileObj.delete();
                }
            }
        }
        // Returns true regardless of whether any individual delete succeeded, and also for a
        // missing directory.
        return true;
    }

    /**
     * @param content  :需要写入的内容
     * @param filePath :当前所在的目录
     * @param fileName :文件名称
     * @Description :把某些内容写入到文件当中去
     */
    public static boolean writeToFile(String content, String filePath,
                                      String fileName) {
        boolean flag = true;
        String filenameTemp = filePath + fileName;
        File fileObj = new File(filenameTemp);
        RandomAccessFile randomFile = null;
        try {
            // 以读写的方式进行
            randomFile = new RandomAccessFile(fileObj, "rw");
            // 将记录指针移动到该文件的最后
            long fileLength = fileObj.length();
            // Seeking to the current length makes every call append. A 10-byte file receives the
            // new bytes starting at offset 10.
            randomFile.seek(fileLength);
            // 向文件末尾写入内容
            randomFile.write(content.getBytes());
            // 关闭文件
            randomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        } finally {
            closeQuietly(randomFile);
        }
        return flag;
    }

    /**
     * @param filePath :文件路径
     * @Description :修改文件
     */
    public static void modifyFile(String filePath, String content,
                                  boolean append) {
        FileWriter fw = null;
        try {
            // With append false, the FileWriter truncates an existing file before writing. With
            // append true, it adds to the end.
            fw = new FileWriter(filePath, append);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.append(content);
            bw.flush();
            bw.close();
        } catch (IOException e) {
            // Errors are only logged, so the caller cannot tell whether the write happened.
            e.printStackTrace();
        } finally {
            closeQuietly(fw);
        }
    }

    /**
     * @param filePath :文件目录
     * @param fileName :文件名称
     * @Description :读取文件内容
     */
    public static String getString(String filePath, String fileName) {
        String content = "";
        InputStream bis = null;
        try {
            bis = new FileInputStream(new File(filePath + fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing or unopenable file yields an empty string rather than an exception.
            return content;
        }
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(bis, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String newLine = "";
        StringBuffer sb = new StringBuffer();
        try {
            while ((newLine = br.readLine()) != null) {
                sb.append(newLine);
                // readLine strips line terminators and each line gets "\n" back. A file containing
                // "a\r\nb" is returned as "a\nb\n", with a trailing newline even when the file had
                // none.
                sb.append("\n");
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
        }
        content = sb.toString();
        return content;
    }

    /**
     * @param oldPath :旧路径
     * @param newPath :新路径
     * @Description :重新命名文件名称
     */
    public static void renameFile(String oldPath, String newPath) {
        File file = new File(oldPath);
        // The boolean from renameTo is discarded, so a failed rename is silent.
        file.renameTo(new File(newPath));
    }

    /**
     * @param path1 :底层是：利用递归调用,采用输入流和输入流实现文件的复制
     * @Description :复制文件，先判断原文件是否存在，若存在，调用CopySdcardFile函数即可
     */
    public static boolean copy(String path1, String path2) {
        File temp = new File(path1);
        if (!temp.exists()) {
            // 原文件不存在
            return false;
        }
        /*获取原文件所在文件夹内的所有file*/
        File[] files = temp.listFiles();
        // listFiles returns null when path1 is a plain file, and then a single file copy is done
        // instead of a directory copy.
        if (files == null) {
            return CopySdcardFile(path1, path2);
        }
        File file1 = new File(path2);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        for (int i = 0; i < files.length; i++) {
            /*当是文件夹的时候，则连同文件夹中文件转移*/
            if (files[i].isDirectory()) {
                // Recursion passes both paths with a trailing "/" so that the concatenations one
                // level down form valid child paths. path2 must likewise end with "/" at the top
                // level.
                copy(files[i].getPath() + "/", path2 + files[i].getName() + "/");
                continue;
            }
            CopySdcardFile(files[i].getPath(), path2 + files[i].getName());
        }
        // Returns true once the directory walk finishes, even if some of the individual file
        // copies failed.
        return true;
    }

    /**
     * @Description :调用输入流和输出流的形式实现文件复制
     */
    public static boolean CopySdcardFile(String source, String dest) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            // Copies in 1024-byte chunks. The loop stops when read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int length = 0;
            // 读取字节数组到缓冲区，返回读取的字节数
            while ((length = is.read(buffer)) > 0) {
                // 将缓冲区的字节数组写入到输出流中
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing source or an unwritable destination, returns false.
            // The destination may already have been created or partly written by then.
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * Accepts null so that finally blocks can call it before a stream was ever opened. Errors
     * while closing are logged and not rethrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
