/*
 * Copies a named asset to a filesystem path once, creating missing parent directories first. If
 * the target already exists, nothing is read or written, so an older copy is never refreshed. On
 * any exception the target is deleted.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CopyTool
{
     public static void  copyFile(Context context,String fileName,String  targetPath)
     {
         File target;
         Log.d("long","targetPath:"+targetPath);
        target =  new File(targetPath);
         File parent = target.getParentFile();
         if(!parent.exists())
             parent.mkdirs();
         // An existing file counts as done, even if it differs from the asset.
         if(!target.exists()){
             try {
                 // The file is created before the asset is opened; a failed copy removes it
                 // so that later calls try again.
                 target.createNewFile();
                 AssetManager am = context.getResources().getAssets();
                 InputStream is = am.open(fileName);
                 FileOutputStream fos = new FileOutputStream(target);
                 int count;
                 // Copies in chunks of up to 100000 bytes. read returns -1 at end of stream, which
                 // ends the loop.
                 byte[] buf = new byte[100000];
                 while ( (count = is.read(buf)) > 0)
                 {
                     fos.write(buf, 0, count);
                 }
                 fos.close();
                 is.close();
             }catch (Exception e){
                 e.printStackTrace();
                 target.delete();
             }
         }
     }
}
