/*
 * Builds a one-button dialog from an array of strings: the constructor only keeps the array, and
 * onCreate, which runs when the dialog is first shown, inflates pop_common, fills the title text
 * and wires the OK button to onClick.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;

/**
 * Message popup: shows the given lines one under the other, with an OK button that closes it.
 */
public class PopCommon extends Dialog implements View.OnClickListener {
    private String TAG = "PopCommon";

    private Context mContext;
    private String[] mTitles;

    private TextView titleText;
    private Button okBtn;

    public PopCommon(Context context, String[] titles) {
        super(context);
        mContext = context;
        mTitles = titles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_common);

        titleText = (TextView) findViewById(R.id.pop_common_title_text);
        // For {"Saved", "Try again"} the title reads "Saved" with "Try again" on the next line; an
        // empty array leaves the title blank.
        titleText.setText(TextUtils.join("\n", mTitles));

        okBtn = (Button) findViewById(R.id.pop_common_ok_btn);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            dismiss();
        }
    }
}
