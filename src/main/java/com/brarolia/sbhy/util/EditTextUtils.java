package com.brarolia.sbhy.util;

import android.text.InputFilter;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Limits what can be typed into an EditText.
 */
public class EditTextUtils {

    /**
     * Accepts at most maxLength characters, each one of acceptedChars, with the given input type
     * for the keyboard; password hides the text.
     */
    public static void setInputFilter(EditText editText, int maxLength, final char[] acceptedChars,
                                      final int inputType, boolean password) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }

            @Override
            public int getInputType() {
                return inputType;
            }
        });
        if (password) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
