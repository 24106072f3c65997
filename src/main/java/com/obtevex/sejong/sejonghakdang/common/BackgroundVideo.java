/*
 * A VideoView that measures itself to the full pixel size of the default display, whatever size
 * its parent offers, so the video area fills the whole screen.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

public class BackgroundVideo  extends VideoView {
    public BackgroundVideo(Context context) {
        super(context);
        init(context);
    }

    public BackgroundVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackgroundVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The width and height come from the display, not from widthMeasureSpec or
        // heightMeasureSpec, so layout attributes cannot shrink the view.
        int width = display.getWidth();
        int height = display.getHeight();
        this.setMeasuredDimension(width, height);
    }
}
