/*
 * Singleton with two kinds of checks: required-field checks that mark empty views with
 * "Required*", and a regular-expression check of email strings. Its field checks mirror those in
 * Utilities but use a different error text.
 */
package com.obdetro.resinity.utils;

import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validations {
    private static Validations validations;

    public static Validations getInstance() {
        if (validations == null) {
            validations = new Validations();
        }
        return validations;
    }

    public String getString(TextView view) {
        return view.getText().toString().trim();
    }

    public String getString(EditText view) {
        return view.getText().toString().trim();
    }

    /**
     * Checks every argument, clearing old errors and flagging each field whose trimmed text is
     * empty, and returns false if any field was empty.
     */
    public boolean isValid(TextView... textViews) {
        boolean validate = true;
        for (TextView textView : textViews) {
            textView.setError(null);
            if (getString(textView).isEmpty()) {
                textView.setError("Required*");
                validate = false;
            }
        }
        return validate;
    }

    public boolean isValid(EditText... editText) {
        boolean validate = true;
        for (EditText view : editText) {
            view.setError(null);
            if (getString(view).isEmpty()) {
                view.setError("Required*");
                validate = false;
            }
        }
        return validate;
    }

    public boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;

        // Requires at least one dot-separated domain label and a final label of two or more
        // letters, so a domain with no dot, or one ending in a single letter, fails. A null email
        // throws from Pattern.matcher.
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
