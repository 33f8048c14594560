package com.altetro.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and small helpers shared by the screens.
 */
public class AppConstants {

    /** Coins and amounts with grouping, e.g. 12,500. */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#,##0");

    /**
     * Turns the server's ISO time (UTC) into local date and time; text that is no time, such as
     * "-" for rows without a game, is given back as it is.
     */
    public static String convertTimeStamp(String timeStamp) {
        // Formatters are created per call because SimpleDateFormat is not thread-safe. The pattern
        // expects no zone suffix; UTC is set just below.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse reads only the leading match, so trailing text such as fractional seconds or a
            // zone letter is ignored.
            Date date = server.parse(timeStamp);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            // Null input reaches here through NullPointerException and comes back as null.
            return timeStamp;
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // A new View stands in when nothing has focus, so there is always a view whose window
        // token can be read.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager manager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Writes the bitmap as a JPEG file in the temporary folder and returns its path, or null when
     * it cannot be written.
     */
    public static String createImageFromBitmap(Bitmap bitmap) {
        try {
            // createTempFile puts the file in the java.io.tmpdir folder under a unique name that
            // starts with IMG_ and ends with .jpg.
            File file = File.createTempFile("IMG_", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
