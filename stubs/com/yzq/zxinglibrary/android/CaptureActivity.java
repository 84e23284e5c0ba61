/*
 * Stand-in for the scanner library's CaptureActivity (not served; the camera is a device).
 * A picture file takes the camera's place: camera.png in the app's external files folder.
 * The QR code in it is decoded with zxing core and returned as "codedContent" with RESULT_OK;
 * no picture or no code gives RESULT_CANCELED.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras on the launching intent are ignored here; the library's CaptureActivity reads its
        // scanner settings from them and scans through a live camera preview.
        File picture = new File(getExternalFilesDir(null), "camera.png");
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        setResult(RESULT_CANCELED);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new QRCodeReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
            } catch (ReaderException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
