package com.obdetro.resinity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdetro.resinity.model.MDUser;

import java.io.ByteArrayOutputStream;

/**
 * Session-wide helpers: the signed-in user and small view and image tools.
 */
public class Helper {
    // The signed-in user; set by the sign-in or a restored session.
    public static MDUser user;

    private static Helper helper;

    /**
     * Created on first call; every member used elsewhere is static.
     */
    public static Helper getInstance() {
        if (helper == null) {
            helper = new Helper();
        }
        return helper;
    }

    public static String generateGlobalId() {
        return Utilities.generateGlobalId();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input manager or no view, the call does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The bitmap as PNG, Base64 encoded on one line, for uploads.
     */
    public static String convertBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
