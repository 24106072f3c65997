/*
 * A TextView that turns every ordinary space into a no-break space before showing text, so a line
 * cannot break at a space.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CharacterWrapTextView extends TextView {

    public CharacterWrapTextView(Context context) {
        super(context);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null passes through unchanged; styling spans in the text are lost because toString is
        // applied.
        super.setText(text == null ? null : text.toString().replace(" ", "\u00A0"), type);
    }
}
