/*
 * Static UI helpers that share no state: main-thread detection, dp-to-pixel conversion, and
 * drawable lookup by name through reflection on R.drawable. The others cover a blocking bitmap
 * download over HTTP, saving a bitmap as JPEG with optional media-store registration, URL
 * validation and a file-existence check.
 */
package im.copy.eideas.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.myclold.bwEbVV.R;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class UiUtil {

    /** 日志标签 */
    public static String TAG2 = "UiUtil";

    public static boolean logEnabled = true;

    public static boolean debugMode;

    public static int TAG;
    public static int retryCount;


    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        Looper myLooper = Looper.myLooper();
        // myLooper is null on a thread that never prepared a Looper, and that case counts as not
        // the main thread.
        return myLooper != null && myLooper == Looper.getMainLooper();
    }

    /**
     * 转换dp为px
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 通过名称获取资源索引
     */
    public static int getIdByName(String name){
        int index = 0;
        try {
            Class<?> drawable = R.drawable.class;
            Field field = drawable.getField(name);
            // R.drawable fields are static ints, so the argument to getInt is ignored; an unknown
            // name leaves the result at 0, which is never a valid resource id.
            index = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 获得网络图片
     */
    public static Bitmap downloadBitmap(String url){
        Bitmap bitmap = null;
        try {
            // Network I/O runs on the calling thread, so this must not be called on the main
            // thread; only a 6-second connect timeout is set, and any failure or undecodable data
            // returns null.
            HttpURLConnection conn = (HttpURLConnection)(new URL(url)).openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存Bitmap到文件
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileDir, String fileName, int isAlbum) {
        File fileSave = new File(fileDir);
        if(!fileSave.exists()){
            fileSave.mkdir();
        }
        // fileDir and fileName are concatenated directly, so fileDir must end in a separator;
        // mkdir creates only the last directory level.
        String picPath = fileDir + fileName;
        File picSave = new File(picPath);
        FileOutputStream fos = null;
        try {
            if (!picSave.exists()) {
                picSave.createNewFile();
            }
            fos = new FileOutputStream(picSave.toString());
            // Quality 100 is maximum JPEG quality; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            if (isAlbum == 1) {
                // With isAlbum equal to 1, the bitmap is also inserted into the media store and a
                // scan broadcast is sent for the saved file.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, picSave.toString(), null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(picSave);
                intent.setData(uri);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidUrl(String url) {
        // Accepts the string when either Android's web URL pattern or URLUtil accepts it; a null
        // url throws from the matcher.
        return Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url);
    }

    /*
     * 判断文件是否存在
     */
    public static boolean fileExists(String strFile) {
        try {
            File f = new File(strFile);
            // Any exception from File, such as one from a null path, counts as the file not
            // existing.
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
