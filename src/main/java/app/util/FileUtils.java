/*
 * Holds a static table from file-header hex strings to file extensions, and deletes single files
 * or whole directory trees. Deletion walks a directory depth first, removing plain files directly
 * and recursing into subdirectories, then removes the directory itself.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public abstract class FileUtils
{

    /**
     * Raw map from hex text to extension; most keys are twenty hex digits, a few are eight or
     * sixteen, and letter case is mixed, so any lookup must match a key's exact length and case.
     */
    private static final HashMap fileSignatures = new HashMap();

    static
    {
        fileSignatures.put("ffd8ffe000104a464946","jpg");
        fileSignatures.put("89504e470d0a1a0a0000","png");
        fileSignatures.put("47494638396126026f01","gif");
        fileSignatures.put("49492a00227105008037","tif");
        fileSignatures.put("424d228c010000000000", "bmp");
        fileSignatures.put("424d8240090000000000", "bmp");
        fileSignatures.put("424d8e1b030000000000", "bmp");
        fileSignatures.put("41433130313500000000", "dwg"); // CAD
        fileSignatures.put("3c21444f435459504520", "html"); // HTML
        fileSignatures.put("3c21646f637479706520", "htm"); // HTM (3C21 646F
                                                           // 6374 7970 6520)
        fileSignatures.put("48544d4c207b0d0a0942", "css"); // CSS (4854 4D4C
                                                           // 207B 0D0A 0942)
        fileSignatures.put("696b2e71623d696b2e71", "js"); // JS (696B 2E71 623D
                                                          // 696B 2E71)
        fileSignatures.put("7b5c727466315c616e73", "rtf"); // Rich Text Format
                                                           // (7B5C 7274 6631
                                                           // 5C61 6E73)
        fileSignatures.put("38425053000100000000", "psd"); // Photoshop (.psd)
        fileSignatures.put("46726f6d3a203d3f6762", "eml"); // Email
                                                           // (4672 6F6D 3A20
                                                           // 3D3F 6762)
        fileSignatures.put("d0cf11e0a1b11ae10000", "doc"); // MS Word
        fileSignatures.put("d0cf11e0a1b11ae10000", "vsd"); // Visio
                                                           // 绘图
        fileSignatures.put("5374616E64617264204A", "mdb"); // MS Access
        fileSignatures.put("252150532D41646F6265", "ps");
        fileSignatures.put("255044462d312e350d0a", "pdf"); // Adobe Acrobat
                                                           // (255044462d312e350d0a)
        fileSignatures.put("2e524d46000000120001", "rmvb");
        fileSignatures.put("464c5601050000000900", "flv");
        fileSignatures.put("00000020667479706d70", "mp4");
        fileSignatures.put("49443303000000002176", "mp3");
        fileSignatures.put("000001ba210001000180", "mpg");
        fileSignatures.put("3026b2758e66cf11a6d9", "wmv");
        fileSignatures.put("52494646e27807005741", "wav"); // Wave (.wav)
        fileSignatures.put("52494646d07d60074156", "avi");
        fileSignatures.put("4d546864000000060001", "mid"); // MIDI (Musical
                                                           // Instrument Digital
                                                           // Interface)
                                                           // (4d54 6864 0000
                                                           // 0006 0001)
        fileSignatures.put("504b0304140000000800", "zip");
        fileSignatures.put("526172211a0700cf9073", "rar");
        fileSignatures.put("235468697320636f6e66", "ini");
        fileSignatures.put("504b03040a0000000000", "jar");
        fileSignatures.put("4d5a9000030000000400", "exe"); // 可执行文件
        fileSignatures.put("3c25402070616765206c", "jsp"); // jsp文件
        fileSignatures.put("4d616e69666573742d56", "mf"); // MF文件
        fileSignatures.put("3c3f786d6c2076657273", "xml"); // xml文件
        fileSignatures.put("494e5345525420494e54", "sql"); // sql文件
        fileSignatures.put("7061636b616765207765", "java"); // java文件
        fileSignatures.put("406563686f206f66660d", "bat"); // bat文件
        fileSignatures.put("1f8b0800000000000000", "gz"); // gz文件
        fileSignatures.put("6c6f67346a2e726f6f74", "properties"); // properties文件
        fileSignatures.put("cafebabe0000002e0041", "class"); // class文件
        fileSignatures.put("49545346030000006000", "chm"); // chm文件
        fileSignatures.put("04000000010000001300", "mxp"); // mxp文件
        fileSignatures.put("504b0304140006000800", "docx"); // docx文件
        // This key was already put for doc and vsd; HashMap keeps only the last value, so after
        // the static block it maps to "wps".
        fileSignatures.put("d0cf11e0a1b11ae10000", "wps"); // WPS
        fileSignatures.put("6431303a637265617465", "torrent");
        fileSignatures.put("6D6F6F76", "mov"); // Quicktime (.mov)
        fileSignatures.put("FF575043", "wpd"); // WordPerfect (.wpd)
        fileSignatures.put("CFAD12FEC5FD746F", "dbx"); // Outlook Express (.dbx)
        fileSignatures.put("2142444E", "pst"); // Outlook (.pst)
        fileSignatures.put("AC9EBD8F", "qdf"); // Quicken (.qdf)
        fileSignatures.put("E3828596", "pwl"); // Windows Password (.pwl)
        fileSignatures.put("2E7261FD", "ram"); // Real Audio (.ram)
        // The literal text "null" is stored as a key with a null value, so get("null") and get of
        // an absent key both return null.
        fileSignatures.put("null", null);
    }

    public static boolean deleteFile(final File file)
    {
        // A null or missing file gives false here, whereas deleteRecursive reports true for a path
        // that does not exist.
        if (file != null && file.exists())
        {
            return deleteRecursive(file.getAbsolutePath());
        }
        return false;
    }

    public static boolean deleteRecursive(final String dirPath)
    {
        if (TextUtils.isEmpty(dirPath))
        {
            // An empty path, or a path that no longer exists, counts as already deleted.
            return true;
        }
        File file = new File(dirPath);
        if (!file.exists())
        {
            return true;
        }
        if (file.isFile())
        {
            return file.delete();
        }
        // A path that exists but is neither a regular file nor a directory is left alone and
        // reported as failure.
        if (!file.isDirectory())
        {
            return false;
        }
        File[] children = file.listFiles();
        if (children == null)
        {
            // listFiles returns null when the directory cannot be read, and the method then stops
            // without deleting anything.
            return false;
        }
        // The results for children are ignored; File.isDirectory follows symbolic links, so a link
        // to a directory is descended into rather than removed as a link.
        for (File f : children)
        {
            if (f.isFile())
            {
                f.delete();
            }
            else if (f.isDirectory())
            {
                deleteRecursive(f.getAbsolutePath());
            }
        }
        // The overall result comes only from this final delete, which fails while any child
        // remains, so one file that cannot be removed makes the whole call return false.
        return file.delete();
    }
}
