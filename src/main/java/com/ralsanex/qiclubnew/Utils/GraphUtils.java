/*
 * Static helpers for the keyboard, a connectivity check, space-joined strings, zero-padded clock
 * strings and downsampled bitmap decoding. convertTime is the formatter that MusicController and
 * VideoController use for their time labels.
 */
package com.ralsanex.qiclubnew.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralsanex.qiclubnew.Models.TimeTotal;

public class GraphUtils {

    /**
     * Does not hide the keyboard right away. It installs a click listener on view, replacing any
     * listener set before, so each later tap on view hides the keyboard for that window.
     */
    public static void hideKeyboard(View view, Activity context) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when any
     * exception is thrown while asking.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception ignored) {

        }
        return false;
    }



    /**
     * Joins the arguments with single spaces and no trailing space, so ("a","b","c") gives "a b
     * c". No arguments give an empty string, and a null element appears as "null".
     */
    public static String concat(String... s) {
        String texto = new String();
        for (int i = 0; i < s.length; i++) {
            texto += i < s.length - 1 ? s[i] + " " : s[i];
        }
        return texto;
    }

    /**
     * Hours are written unpadded, while minutes and seconds are padded to two digits: 1 h 5 min 7
     * s gives "1:05:07".
     */
    public static String getTime(TimeTotal time) {
        String text = "";
        text += String.valueOf(time.getHours()) + ":";
        text += time.getMinutes() >= 10 ? String.valueOf(time.getMinutes()) : "0"+ String.valueOf(time.getMinutes());
        text += ":";
        text += time.getSeconds() >= 10 ? String.valueOf(time.getSeconds()) : "0"+ String.valueOf(time.getSeconds());
        return text;
    }

    /**
     * Turns a count of seconds into "MM:SS". Minutes are not wrapped into hours, so 75 gives
     * "01:15" and 3725 gives "62:05".
     */
    public static String convertTime(int time) {
        String text = "";
        int minutes = time / 60;
        int seconds = time - (minutes * 60);
        text += minutes >= 10 ? String.valueOf(minutes) : "0"+ String.valueOf(minutes);
        text += ":";
        text += seconds >= 10 ? String.valueOf(seconds) : "0"+ String.valueOf(seconds);
        return text;
    }

    public static void showKeyboard(EditText editText,Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Decodes the image at the given path, downsampled so that it roughly fits the requested
     * width and height, using RGB_565.
     *
     * @param filePath the file path
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The decoded bitmap
     */
    public static Bitmap decodeSampledBitmapFromFile(final String filePath,
                                                     final int reqWidth, final int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;

        // Example: a 3000x2000 image asked for at 600x500 gets 2000/500 = 4 from the height.
        // 3000/4 = 750 is still wider than 600, so the width ratio round(3000/600) = 5 replaces
        // it.
        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }
        int expectedWidth = width / inSampleSize;

        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

}
