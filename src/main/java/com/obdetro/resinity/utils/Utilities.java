/*
 * Utility singleton for the app's screens. It converts date strings between day-first and
 * year-first patterns through shared static SimpleDateFormat fields, saves and reloads bitmaps in
 * an app-private directory, and loads images and signatures with Glide. It also checks required
 * text fields, reports connectivity and hides the soft keyboard. The formatter fields are static,
 * so they are set up at class load and may be declared below the methods that use them. Callers
 * reach the instance methods through getInstance, and every date converter returns null for null
 * or unparsable input rather than throwing.
 */
package com.obdetro.resinity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.obdetro.resinity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Utilities {

    /**
     * Created lazily by getInstance; the private constructor keeps other code from making more
     * instances.
     */
    private static Utilities utilities;
    /**
     * Sixty-two digits and letters that randomString draws from.
     */
    private static final String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static SecureRandom rnd = new SecureRandom();

    /**
     * Digit set for getRandomString, so the file names made by saveToInternalStorage carry digits
     * only in their random part.
     */
    private static final String NUMBERS = "1234567890";

    /**
     * Tries the pattern with seconds first, so "01/02/2021 13:45:30" becomes "2021-02-01
     * 13:45:30". Input without seconds, such as "01/02/2021 13:45", fails that parse and falls
     * back to give "2021-02-01 13:45". If both parses fail, null is returned with nothing printed.
     */
    public String getDateTimeString(String date) {
        if (date != null) {
            try {
                Date date1 = ukFormatter.parse(date);
                return usFormatter.format(date1);
            } catch (ParseException e) {
                // Fall back to the format without seconds
                try {
                    Date date1 = ukDateTime.parse(date);
                    return usDateTime.format(date1);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Uses the same two patterns as the first attempt in getDateTimeString but has no fallback, so
     * "01/02/2021 13:45" without seconds fails, prints the stack trace and yields null.
     */
    public String getDateFromCurrent(String date) {
        if (date != null) {
            try {
                Date date1 = ukDateCurrent.parse(date);
                return uKFormatterCurrent.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Minute-precision conversion: "01/02/2021 13:45" becomes "2021-02-01 13:45"; a failure prints
     * the trace and returns null.
     */
    public String getUKtoUs(String date) {
        if (date != null) {
            try {
                Date date1 = ukDateTime.parse(date);
                return usDateTime.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Year-first pattern with seconds, used by getCurrentDate.
     */
    public static final SimpleDateFormat displayFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat ukDateTime =
            new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);

    /**
     * Formats the current time from Calendar.getInstance, which uses the default time zone and
     * locale.
     */
    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        return displayFormat.format(cal.getTime());
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static Utilities getInstance() {
        if (utilities == null) {
            utilities = new Utilities();
        }
        return utilities;
    }

    private Utilities() {

    }


    /**
     * Writes the bitmap as a PNG at full quality into a private directory named by the app_name
     * string. The file name is "/" plus six random digits plus ROUNAME plus "_img.png", so for
     * ROUNAME "A" a name looks like "/123456A_img.png". The returned path ends in "_img.png",
     * which is the marker getImageBitmap checks for.
     */
    public String saveToInternalStorage(Context context, Bitmap bitmap, String ROUNAME) {
        FileOutputStream fos = null;
        File directory = new ContextWrapper(context)
                .getDir(context.getString(
                        R.string.app_name), Context.MODE_PRIVATE);
        // The leading slash keeps the returned string valid as a path under the directory, because
        // it is built by plain concatenation below.
        String randomImageName = "/" + getRandomString(6) + ROUNAME + "_img.png";
        File imagePath = new File(directory, randomImageName);
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned whether or not the write succeeded, so callers cannot tell from it
        // that the file exists.
        return directory.getAbsolutePath() + randomImageName;
    }

    /**
     * Starts a load only when online, and does nothing when offline. Glide decodes imageString
     * asynchronously, and the callback hands the bitmap to the pad once it is ready.
     */
    public void setSignatureBitmap(Context context, final String imageString, final SignaturePad signaturePad, final String ROUNAME) {
        if (Utilities.getInstance().isOnline(context)) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageString)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            signaturePad.setSignatureBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Decodes only strings containing "_img.png", the suffix saveToInternalStorage gives its
     * files. Null or any other string gives null, and a file that BitmapFactory cannot decode also
     * gives null.
     */
    public Bitmap getImageBitmap(String imageString) {
        Bitmap bitmap = null;
        if (imageString != null && imageString.contains("_img.png")) {
            File imagePath = new File(imageString);
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
        }
        return bitmap;
    }

    /**
     * Prefixes the current epoch milliseconds with "x"; two calls within the same millisecond
     * return the same id.
     */
    public static String generateGlobalId() {
        return "x" + System.currentTimeMillis();
    }

    /**
     * Builds count characters, each a digit picked with java.util.Random; a count of 0 gives an
     * empty string.
     */
    public String getRandomString(int count) {
        Random rand = new Random();
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(NUMBERS.charAt(rand.nextInt(NUMBERS.length())));
        }
        return builder.toString();
    }


    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }

    /**
     * Returns trimmed text, so whitespace-only input counts as empty in isValid.
     */
    public String getString(TextView view) {
        return view.getText().toString().trim();
    }

    public String getString(EditText view) {
        return view.getText().toString().trim();
    }

    /**
     * Checks every field instead of stopping at the first empty one, so each empty field shows its
     * error at once. Old errors are cleared first, so fields that are now filled lose stale marks.
     * With no arguments it returns true.
     */
    public boolean isValid(TextView... textViews) {
        boolean validate = true;
        for (TextView textView : textViews) {
            textView.setError(null);
            if (getString(textView).isEmpty()) {
                textView.setError("Field is required");
                validate = false;
            }
        }
        return validate;
    }

    /**
     * Same rules as the TextView version, applied to EditText arguments.
     */
    public boolean isValid(EditText... editText) {
        boolean validate = true;
        for (EditText view : editText) {
            view.setError(null);
            if (getString(view).isEmpty()) {
                view.setError("Field is required");
                validate = false;
            }
        }
        return validate;
    }

    /**
     * Uses the focused view's window token; with nothing focused the keyboard is left alone, and
     * any exception is printed rather than thrown.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Day-first date without a time, parsed by getDateString.
     */
    public final static SimpleDateFormat ukDateFormatter =
            new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    public final static SimpleDateFormat ukFormatter =
            new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    public static final SimpleDateFormat usFormatter =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat ukDateCurrent =
            new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    public static final SimpleDateFormat uKFormatterCurrent =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static final SimpleDateFormat usDateTime =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /**
     * Date-only input gets a midnight time. For example, "01/02/2021" becomes
     * "2021-02-01 00:00:00".
     */
    public String getDateString(String date) {
        // Null or unparsable input yields null, and a parse failure also prints its stack trace.
        if (date != null) {
            try {
                Date date1 = ukDateFormatter.parse(date);
                return uKFormatterCurrent.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Year-first input with seconds becomes day-first with minutes only: "2021-02-01 13:45:30"
     * becomes "01/02/2021 13:45". A failure prints the trace and returns null.
     */
    public String getRawtoUk(String date) {
        if (date != null) {
            try {
                Date rawdate = usFormatter.parse(date);
                return ukDateTime.format(rawdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Builds six characters from the 62-symbol alphabet using SecureRandom.
     */
    private String randomString() {
        StringBuilder sb = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            sb.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /**
     * The "##" pattern prints the whole number without padding, so 5 gives "5" and 45 gives "45".
     */
    public String getTime(int minutes) {
        DecimalFormat format = new DecimalFormat("##");
        return format.format(minutes);
    }

    /**
     * Picks the source from the string's content. A string containing "storage" loads as a local
     * file, a non-empty valid URL loads remotely, and anything else, including null, shows the
     * placeholder directly. Glide also shows the placeholder while loading and on error, and
     * caches both the source data and the decoded result on disk.
     */
    public void setImage(Context context, String imageString, @NonNull ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (imageString != null) {
            if (imageString.contains("storage")) {
                File file = new File(imageString);
                Glide.with(context).load(file).apply(requestOptions).into(imageView);
            } else {
                if (!imageString.isEmpty() && URLUtil.isValidUrl(imageString)) {
                    Glide.with(context).load(imageString).apply(requestOptions).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.placeholder);
                }
            }
        } else {
            imageView.setImageResource(R.drawable.placeholder);
        }
    }

    /**
     * Creates an empty file named "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg" in the shared Pictures
     * directory. createTempFile adds the random part, and an IOException passes to the caller.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
    }

    /**
     * Replaces the pager's layout params with LinearLayout params: wrap-content width, a 10sdp
     * margin on each side, and the given height truncated to whole pixels, so 250.9 becomes 250.
     */
    public void setViewPagerHeight(Context mActivity, ViewPager viewPager, float height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) mActivity.getResources().getDimension(R.dimen._10sdp);
        params.leftMargin = (int) mActivity.getResources().getDimension(R.dimen._10sdp);
        params.topMargin = (int) mActivity.getResources().getDimension(R.dimen._10sdp);
        params.bottomMargin = (int) mActivity.getResources().getDimension(R.dimen._10sdp);
        params.height = (int) height;
        viewPager.setLayoutParams(params);
    }


}
