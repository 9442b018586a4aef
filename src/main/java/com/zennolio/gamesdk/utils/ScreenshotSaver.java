/*
 * Saves a bitmap as a PNG to the device gallery by one of two routes. On older setups without
 * scoped storage, it writes a file into a folder named after the app and asks the media scanner to
 * index it. Every other setup inserts the image through MediaStore instead. createImageFile and
 * getImageDirectory build the file path that only the first route uses.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存工具
 */

public class ScreenshotSaver {

    /**
     * 创建当前游戏保存图片的文件夹
     * @param context
     * @param folder 一般填充应用名称
     * @return
     * @throws IOException
     */
    public static File createImageFile(Context context, String folder,String imageFileName) throws IOException {
        /** 保存图片的目录路径 **/
        String dirPath=getImageDirectory(context)+"/"+ folder +"/";
        /** 创建该目录 */
        File dir=new File(dirPath);
        /** 如果该目录不存在，就创建之 */
        if(!dir.exists()){
            // mkdirs creates any missing parent folders. Its result is not checked, so a failure
            // shows up only when the file is created.
            dir.mkdirs();
        }

        File imageFile=new File(dirPath ,imageFileName);//根据指定的文件名和路径创建空文件
        // An existing file with the same name is returned as is, and the caller overwrites it.
        if(!imageFile.exists()){
            imageFile.createNewFile();
        }
        return imageFile;
    }
    public static String getImageDirectory(Context context){
        String directory;
        // Uses the external storage root when it is mounted. Otherwise it falls back to the app's
        // cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            /** 从环境变量中取得外部设备的目录，一般指SD卡 */
            directory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Log.i("imgsave","recAudioPath1 = "+directory);
        } else {
            directory = context.getCacheDir().getPath();
            Log.i("imgsave","recAudioPath2 = "+directory);
        }
        return directory;
    }

    /**
     * 保存图片到相册
     */
    public static void saveBitmapToGallery(Activity activity,Bitmap bitmap) {
        // The name comes from whole seconds; for example, 12345678 ms gives "12345.png". Two saves
        // within the same second share one name.
        String imageFileName = System.currentTimeMillis()/1000+".png";
        //将png图片保存到指定目录
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && activity.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.Q
                &&!PermissionCheck.isScopedStorage()) {
            try{
                /*
                 *图片保存路径
                 */
                File destFile = createImageFile(activity, CommonFunctionUtils.getAppName(activity),imageFileName);
                //新建文件输出流
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(destFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //将bitmap压缩成图片保存
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //保存图片到相册
                MediaScannerConnection.scanFile(activity,
                        new String[]{destFile.toString()}, null, null);
            }catch (Exception e){
                // Any failure on this route is only logged, and the caller gets no result back.
                e.printStackTrace();
            }
        } else {
            insertBitmapToMediaStore(activity, bitmap, imageFileName);
        }
    }

    /**
     * 通过MediaStore保存图片到相册
     *
     * @param context     context
     * @param bitmap      要保存的bitmap
     * @param displayName 保存的文件名
     * @return 是否保存成功
     */
    public static boolean insertBitmapToMediaStore(Context context, Bitmap bitmap, String displayName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists from Q on and places the image under DCIM/<app name>. Earlier
            // versions omit it and use MediaStore's default location.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/"+ CommonFunctionUtils.getAppName(context));
        }

        try {
            // insert returns the URI of the new entry, and the bitmap is then streamed into it.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            // Returns true only after both compress and close ran without throwing. Any exception
            // gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
