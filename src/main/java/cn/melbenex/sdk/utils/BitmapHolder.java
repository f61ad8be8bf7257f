/*
 * Wraps one Bitmap, built by one of three static factories that decode a path, decode a File or
 * take an existing bitmap, and hands it to BitmapUtils.toBytes to get a byte array.
 */
package cn.melbenex.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapHolder {
    private Bitmap bitmap = null;
    public static BitmapHolder fromPath(String path){
        BitmapHolder holder=new BitmapHolder();
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, so the holder may
        // carry a null bitmap instead of failing here.
        holder.setBitmap(BitmapFactory.decodeFile(path));
        return holder;
    }
    public static BitmapHolder fromFile(File file){
        BitmapHolder holder=new BitmapHolder();
        holder.setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        return holder;
    }
    public static BitmapHolder fromBitmap(Bitmap bitmap){
        BitmapHolder holder=new BitmapHolder();
        holder.setBitmap(bitmap);
        return holder;
    }
    private void setBitmap(Bitmap bitmap){
        this.bitmap=bitmap;
    }
    public byte[] toBytes()throws Exception{
        return BitmapUtils.toBytes(bitmap);
    }
}
