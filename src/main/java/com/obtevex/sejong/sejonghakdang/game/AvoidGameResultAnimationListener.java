/*
 * Second step after grading. When the O or X image has faded in, it clears the recognized text and
 * slides the question and controller layouts out. It then fades the image out over one second and
 * hands off to AvoidGameResultFadeListener.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obtevex.sejong.sejonghakdang.R;

//유저 음성 인식 O,X 결과 이미지 등장
class AvoidGameResultAnimationListener implements Animation.AnimationListener {

    final AvoidGameRecognitionListener parent;
    /**
     * 1 or 2 from the recognition listener; selects the left or right motion at the end of the
     * chain.
     */
    final int type;
    /**
     * Motion index 0 to 2, passed through untouched.
     */
    final int motion;

    AvoidGameResultAnimationListener(AvoidGameRecognitionListener parent, int type, int motion) {
        this.parent = parent;
        this.type = type;
        this.motion = motion;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.game.resultText.setText("");
        parent.game.resultText.setVisibility(View.GONE);

        Animation answerAni = AnimationUtils.loadAnimation(parent.game, R.anim.invisible_up);
        parent.game.qLayout.startAnimation(answerAni);
        parent.game.qLayout.setVisibility(View.GONE);

        Animation answerAni2 = AnimationUtils.loadAnimation(parent.game, R.anim.invisible_down);
        parent.game.controllerLayout.startAnimation(answerAni2);
        parent.game.controllerLayout.setVisibility(View.GONE);

        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Fill-after holds the image transparent after the fade.
        fadeOutAnimation.setFillAfter(true);
        parent.game.resultImg.setAnimation(fadeOutAnimation);

        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setAnimationListener(new AvoidGameResultFadeListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
