package com.belnolia.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetsFiles {

    /**
     * Copies the asset into folderPath, replacing any existing file, because FileOutputStream
     * truncates. It returns true or throws IOException if the asset is missing or the write fails.
     */
    public static boolean copyAssetsToDatabases(Activity activity, String folderPath, String assetsname) throws IOException {
        String filePath = folderPath + File.separator+assetsname;
        File dir = new File(folderPath);
        if (!dir.mkdirs()) {//如果创建文件夹失败
            dir.mkdirs();
        }
        File file = new File(filePath);
        boolean exists = file.exists();
        if (VersionUtil.versionCodeAdd(activity)){
            if (exists) {  // 版本更新且文件已存在时，先删除旧文件
                file.delete();
            }
        }
        InputStream myInput = activity.getAssets().open(assetsname);
        OutputStream myOutput = new FileOutputStream(folderPath+File.separator+assetsname);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; data moves in 1 KB chunks.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        return true;
    }
}
