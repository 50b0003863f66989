package com.sellatec.utils;

import android.util.Log;

import com.alibaba.fastjson.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class FileUtils {

    /**
     * 获取缓存目录的绝对路径
     */
    public static String getCacheDirPath() {
        File cacheDir = DisplayUtils.getContext().getCacheDir();
        return cacheDir == null ? null : cacheDir.getAbsolutePath() + "/";
    }

    /**
     * Attempt to read the contents of a stream as a String.
     */
    public static String readStream(final InputStream input) {
        String string = "";
        try {
            InputStreamReader reader = new InputStreamReader(input);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line = bufferedReader.readLine();
            while (line != null) {
                string += line;
                line = bufferedReader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }

    /**
     *
     * @param obj   保存对象
     */
    public static void saveObject(Object obj) {
        File file = new File(StoragePaths.cacheDir, ".course");
        ObjectOutputStream oos = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            System.out.println("write object success!");
        } catch (IOException e) {
            System.out.println("write object failed");
            e.printStackTrace();
        } finally {
            IOUtils.close(oos);
        }
    }

    /**
     * Recursively delete everything in {@code dir}.
     */

    public static boolean deleteRecursively(File dir) {
        boolean success = true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        success = dir.delete();
        return success;
    }

    /**
     * Creates a directory tree if necessary.
     */
    public static boolean createDir(String dir) {
        File destDir = new File(dir);
        if (destDir.exists() && destDir.isDirectory()) {
            return true;
        } else {
            return destDir.mkdirs();
        }
    }

    public static boolean writeFile(String content, String path, boolean append) {
        byte[] contents = content.getBytes();
        return writeBytes(contents, path, append);
    }

    /**
     * Deletes a files's contents from the file system and optionally deletes
     * the directory.
     *
     * @param path      The path to delete
     * @param deleteDir A flag if you want to delete the directory after clearing. true
     *                  = do delete, false = don't delete the directory but just delete
     *                  the content until it is empty.
     * @return True if successful, false otherwise.
     */
    public static boolean deleteDirContents(String path, boolean deleteDir) {

        boolean result = false;

        SecurityManager checker = new SecurityManager();

        if (!path.equals("")) {

            File dir = new File(path);

            // If the security check passes, lets move on.
            checker.checkDelete(dir.toString());

            // If the dir exists, and is really a dir, continue.
            if (dir.isDirectory()) {
                String[] children = dir.list();

                // Loop through the files and delete each one.
                try {
                    for (int i = 0; i < children.length; i++) {
                        new File(dir.toString() + "/" + children[i].toString())
                            .delete();
                    }

                    // Delete the directory itself only if requested.
                    if (deleteDir) {
                        dir.delete();
                    }

                    Log.i("FileUtils", path);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // Return the result of deleting.
        return result;

    }

    public static boolean writeBytes(byte[] bytes, String path, boolean append) {
        boolean result = false;

        File file = new File(path);
        RandomAccessFile localFile = null;

        try {
            if (file.exists()) {
                if (!append) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }

            if (!file.canWrite()) {
                return false;
            }

            localFile = new RandomAccessFile(file, "rw");
            localFile.seek(localFile.length());
            localFile.write(bytes);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(localFile);
        }
        return result;
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size += file.length();
                    size += getFolderSize(file);
                }
            }
        }
        return size;
    }

    public static Object loadObject(){
        File file = new File(StoragePaths.cacheDir, ".course");
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
            ois.close();
            System.out.println("read object success!");
        } catch (IOException e) {
            System.out.println("read object failed");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(ois);
        }
        return obj;
    }

    /**
     * Attempt to read the contents of a file as a String.
     */
    public static String readText(String path) {
        String content;
        try {
            StringBuilder sb = new StringBuilder();
            File file = new File(path);
            if (file.exists()) {
                String line;
                BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                line = input.readLine();
                while (line != null) {
                    sb.append(line);
                    line = input.readLine();
                }
                input.close();
            }

            content = sb.toString();
        } catch (IOException e) {
            content = "";
            e.printStackTrace();
        }

        return content;
    }


    /**
     * Deletes a single file from the file system.
     *
     * @param path The path to delete
     * @return True if successful, false otherwise.
     */
    public static boolean deleteFile(String path) {

        boolean result = false;

        SecurityManager checker = new SecurityManager();

        if (!path.equals("")) {

            File file = new File(path);

            // If the security check passes, lets move on.
            checker.checkDelete(file.toString());

            // Only delete if it is really a file.
            if (file.isFile()) {
                try {
                    Log.i("FileUtils", path);

                    result = file.delete();
                } catch (SecurityException se) {
                    se.printStackTrace();
                }
            }
        }

        // Return the result of deleting.
        return result;
    }


    /**
     * Fast way to read a file into a byte array.
     *
     * @param path The path to the file to read.
     * @return A byte array containing the file contents.
     * @throws IOException If there was an error reading the file.
     */
    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int bufSize = 1024;
            byte[] buffer = new byte[bufSize];

            int len;
            while (-1 != (len = in.read(buffer, 0, bufSize))) {
                out.write(buffer, 0, len);
            }

            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            out.close();
        }
    }
}
