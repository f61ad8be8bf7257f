package app.fileutil;

import app.collector.StringDecoder;
import app.collect.LogUtil2;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;

/**
 * 文件工具类
 */
public class FileUtils {
    public static final String CHARSET = StringDecoder.decode("");
    public static final String TAG = StringDecoder.decode("");


    /**
     * 功能描述：创建目录
     * @param descDirName 目录名称
     */
    public static void createDirectory(String descDirName) {
        File file = new File(descDirName);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 功能描述：删除文件
     * @return 成功：true,  失败：false
     */
    public static boolean deleteFile(File file) {
        try {
            if (file.exists()) {
                File timeFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(timeFile);
                return timeFile.delete();
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 功能描述：拷贝文件
     *
     * @param src 源文件
     * @param des 目的地
     * @return 成功：true,  失败：false
     */
    public static boolean copyFile(File src, File des) {
        boolean bool = false;
        InputStream bis = null;
        try {
            bis = new FileInputStream(src);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bis != null) {
            OutputStream bos = null;
            try {
                bos = new FileOutputStream(des, false);
                byte buf[] = new byte[1024];

                while (true) {
                    int c = bis.read(buf);
                    if (c == -1) {
                        break;
                    }
                    bos.write(buf, 0, c);
                }
                bos.flush();
                bool = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                        bis.close();
                    } catch (IOException e) {
                        throw new RuntimeException(StringDecoder.decode(""), e);
                    }
                }
            }
        }
        return bool;
    }


    /**
     * 功能描述：把字符串写到文件中
     *
     * @param source    源字符串
     * @param file      目的文件
     * @param keyEncode 编码
     * @return 成功：true,  失败：false
     */
    public static boolean writeStringToFile(String source, File file, String keyEncode) {
        if (source == null) {
            return false;
        }
        StringReader stringReader = new StringReader(source);
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), keyEncode == null ? CHARSET : keyEncode);
            char[] buff = new char[1024];
            while (true) {
                int bufCount = stringReader.read(buff);
                if (bufCount == -1) {
                    break;
                }
                writer.write(buff, 0, bufCount);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            stringReader.close();
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移动文件
     *
     * @param src 源文件
     * @param des 目的地
     * @return 成功：true,  失败：false
     */
    public static boolean moveFile(File src, File des) {
        boolean isSuccess = src.renameTo(des);
        if (!isSuccess) {
            createDirectory(des.getParent());
            isSuccess = copyFile(src, des);
        }
        return isSuccess;
    }

    /**
     * 功能描述：删除目录下的所有文件（含子目录中的文件），目录本身保留
     * @param dir 要处理的目录
     * @return 成功：true,  失败：false
     */
    public static boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;

        // 删除文件夹下的所有文件(包括子目录中的文件)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                String fileName = files[i].getAbsolutePath();
                flag = deleteFile(new File(fileName));
                // 如果删除失败，则跳出
                if (!flag) {
                    break;
                }
            } else { // 递归处理子目录
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                // 如果删除失败，则跳出
                if (!flag) {
                    break;
                }
            }
        }

        // 如果删除失败，则返回
        if (!flag) {
            return false;
        }

        return true;
    }

    /**
     * 功能描述：读取文件内容
     * @param path 文件路径
     */
    public static String readFileToString(String path) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(path)) {
            return builder.toString();
        }

        File file = new File(path);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                // 一次读多个字节
                byte[] tempbytes = new byte[1024];
                int byteread = 0;
                // 读入多个字节到字节数组中，byteread为一次读入的字节数
                fis = new FileInputStream(file);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((byteread = fis.read(tempbytes, 0, 1024)) != -1) {
                    bytes.write(tempbytes, 0, byteread);
                }
                builder.append(new String(bytes.toByteArray(), CHARSET));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return builder.toString();
    }
}
