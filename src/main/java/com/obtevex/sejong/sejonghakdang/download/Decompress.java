/*
 * Extracts a ZIP archive into the folder that holds it, recreating the entries' subfolders. Both
 * constructors store their arguments and run the directory check. upzip opens the archive at the
 * stored location and reads entries one by one through a ZipInputStream. It skips __MACOSX entries
 * and any entry whose resolved path leaves the target folder, and copies each file entry through
 * one shared 1 KB buffer.
 */
package com.obtevex.sejong.sejonghakdang.download;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
    private static final String TAG = "UNZIPUTIL";
    private File _zipFile;
    private InputStream _zipFileStream;
    private Context context;
    /**
     * Path of the archive itself; upzip opens this path and writes the entries beside it.
     */
    private String ROOT_LOCATION="";

    public Decompress(Context context, File zipFile, String location) {
        _zipFile = zipFile;
        this.context= context;

        this.ROOT_LOCATION =  location;

        _dirChecker("");
    }
    public Decompress(Context context, InputStream zipFile, String location) {
        _zipFileStream = zipFile;
        this.context= context;

        this.ROOT_LOCATION =  location;

        _dirChecker("");
    }

    /**
     * Creates the directory and any missing parents when the path is not already a directory; the
     * mkdirs result is not checked.
     */
    private void _dirChecker(String dir) {
        File f = new File(dir);

        Log.i(TAG, "creating dir "+ dir);
        if (dir.length()>=0 && !f.isDirectory()) {
           f.mkdirs();
        }
    }



    public void upzip() {

        try {
            File file = new File(ROOT_LOCATION);
            // Entries land relative to the archive's folder: location /sdcard/app/pack.zip gives
            // folderPath /sdcard/app, so entry img/a.png becomes /sdcard/app/img/a.png.
            String folderPath = file.getParentFile().getPath();

            FileInputStream fis = new FileInputStream(ROOT_LOCATION);

            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            try {
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {

                String filename = ze.getName();
                if(!filename.contains("__MACOSX")) {

                    // skip entries that would be written outside the target folder
                    String targetPath = new File(folderPath +"/"+ filename).getCanonicalPath();
                    // The trailing separator keeps a sibling folder such as /sdcard/app2 from
                    // passing the prefix test, and an entry ../x.txt resolves to /sdcard/x.txt and
                    // is skipped.
                    if (!targetPath.startsWith(new File(folderPath).getCanonicalPath() + File.separator)) {
                        continue;
                    }

                    if (ze.isDirectory()) {
                        File fmd = new File(folderPath +"/"+ filename);
                        fmd.mkdirs();
                        continue;
                    }

                    Log.d(TAG , "getparentFolder : " + folderPath + " , " + filename);
                    // Parent folders are made here because an archive may list a file without a
                    // directory entry for its folder.
                    new File(folderPath +"/"+ filename).getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(folderPath +"/"+ filename);
                    try {

                    // cycle through zip data and save it to the output file
                    int bytesRead;
                    while ((bytesRead = zis.read(buffer)) != -1) { // while there are still bytes to read
                        fout.write(buffer, 0, bytesRead);
                    }

                    } finally {
                        fout.close();
                    }
                    zis.closeEntry();
                }
            }

            } finally {
                zis.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

}
