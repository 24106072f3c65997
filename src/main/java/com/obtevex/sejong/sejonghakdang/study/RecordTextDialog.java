/*
 * Shows a plain dialog holding one block of text, passed to the constructor and set on the
 * record_prev_text view in onCreate with the NanumSquareR asset font.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;

public class RecordTextDialog extends Dialog{
    private String TAG = "RecordTextDialog";

    private Context mContext;
    private String mContents;

    private TextView recordText;

    private Typeface NanumSquareR;


    public RecordTextDialog(Context context, String contents) {
        super(context);
        mContext = context;
        mContents = contents;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordtext_dialog);

        // The font and text are applied here rather than in the constructor because the views
        // exist only after setContentView.
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");

        recordText = (TextView)findViewById(R.id.record_prev_text);
        recordText.setTypeface(NanumSquareR);

        recordText.setText(mContents);
    }
}
