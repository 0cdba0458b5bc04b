// Stub: stands in for the HTextView library's ScaleTextView, which no registry here serves.
// A plain TextView; animateText(text) shows the new text at once, without the library's scale
// animation.
package com.hanks.htextview.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScaleTextView extends TextView {

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText(text);
    }
}
