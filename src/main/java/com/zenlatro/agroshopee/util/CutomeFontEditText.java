/*
 * Both constructors only forward to AppCompatEditText. The AttributeSet one lets layouts inflate
 * the view from XML.
 */
package com.zenlatro.agroshopee.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CutomeFontEditText extends AppCompatEditText {

    public CutomeFontEditText(Context context) {
        super(context);
    }

    public CutomeFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
