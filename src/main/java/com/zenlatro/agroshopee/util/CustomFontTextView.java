/*
 * Both constructors only forward to AppCompatTextView. The AttributeSet one lets layouts inflate
 * the view from XML.
 */
package com.zenlatro.agroshopee.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
