/*
 * Stand-in for the library com.github.dhaval2404:imagepicker 1.x (the Maven registry does not serve
 * it), compiled with the app. Only the members the app calls: ImagePicker.Companion.with(Activity)
 * .cameraOnly()/.galleryOnly().compress(maxKb).start(), and ImagePicker.Companion.getFilePath(Intent).
 * start() hands on to Android's own camera (ACTION_IMAGE_CAPTURE, written through a FileProvider)
 * or gallery (ACTION_GET_CONTENT) for a result; getFilePath turns that result into the path of a
 * JPEG in the app's external files (DCIM), re-encoded to stay under the compress() size.
 */
package com.github.dhaval2404.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    public static final Companion Companion = new Companion();

    private static Context context;
    private static File cameraFile;
    private static int maxKb;

    public static final class Companion {
        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /** The picked or captured image as a file path, or null when there is none. */
        public String getFilePath(Intent data) {
            File file = cameraFile;
            cameraFile = null;
            try {
                if ((file == null || file.length() == 0) && data != null && data.getData() != null) {
                    file = newImageFile(context);
                    try (InputStream in = context.getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                if (file == null || file.length() == 0) {
                    return null;
                }
                compress(file);
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static final class Builder {
        private final Activity activity;
        private boolean camera;
        private int maxSize;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cameraOnly() {
            camera = true;
            return this;
        }

        public Builder galleryOnly() {
            camera = false;
            return this;
        }

        /** Largest size of the resulting image, in KB. */
        public Builder compress(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public void start() {
            context = activity.getApplicationContext();
            maxKb = maxSize;
            cameraFile = null;
            Intent intent;
            if (camera) {
                // The camera refuses an app that declares CAMERA without holding it: ask first.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
                    return;
                }
                cameraFile = newImageFile(activity);
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepicker.provider", cameraFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    private static File newImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Re-encodes the image as JPEG with lower quality until it fits in maxKb. */
    private static void compress(File file) throws Exception {
        Bitmap bitmap = maxKb > 0 && file.length() > maxKb * 1024L ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        for (int quality = 90; bitmap != null && quality > 0 && file.length() > maxKb * 1024L; quality -= 10) {
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
    }
}
