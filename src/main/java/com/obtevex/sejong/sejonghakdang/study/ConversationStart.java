/*
 * Shows the intro screen for a conversation unit: it applies custom fonts to the unit label,
 * title, two text blocks and the next button, and shows the "title" intent extra underlined. The
 * next button opens StudyPage with every extra of this activity's intent copied, then closes this
 * screen; the top bar's left button only closes it, and its right button is hidden.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

public class ConversationStart extends Activity implements View.OnClickListener {

    private TopBar topBar;
    private TextView unitNumText, titleText, content1Text, content2Text;
    private Typeface SpoqaHanSans_Bold, SpoqaHanSans_Regular, ThecircleB;
    private Button nextBtn;
    private String title;

    /**
     * Must run after setContentView and after the typefaces are loaded, because it looks up the
     * views and applies those fonts.
     */
    private void init() {
        unitNumText = findViewById(R.id.start_study1_unit);
        unitNumText.setTypeface(ThecircleB);

        titleText = findViewById(R.id.start_study1_title);
        titleText.setTypeface(SpoqaHanSans_Bold);

        content1Text = findViewById(R.id.start_study1_content1);
        content1Text.setTypeface(SpoqaHanSans_Regular);

        content2Text = findViewById(R.id.start_study1_content2);
        content2Text.setTypeface(SpoqaHanSans_Regular);

        nextBtn = findViewById(R.id.start_study1_next_btn);
        nextBtn.setTypeface(SpoqaHanSans_Bold);
        nextBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == nextBtn) {
            Intent intent = new Intent(this, StudyPage.class);
            // Copies all extras received by this screen, so StudyPage gets the same unit data,
            // including "title".
            intent.putExtras(getIntent());
            startActivity(intent);
            // Closing here means going back from StudyPage skips this intro screen.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_start);

        SpoqaHanSans_Bold = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Bold.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        ThecircleB = Typeface.createFromAsset(getAssets(), "font/ThecircleB.ttf");

        init();

        topBar = new TopBar(this);
        topBar.init("");
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBar.getRightBtn().setVisibility(View.GONE);

        // The "title" extra is expected to be present, because the SpannableString is built from
        // it directly.
        title = getIntent().getStringExtra("title");
        SpannableString s = new SpannableString(title);
        // The span covers the whole string, from index 0 to its length, so the full title is
        // underlined.
        s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        titleText.setText(s);

    }
}
