/*
 * Runs when an earlier animation ends. It slides the question layout up and the controller layout
 * down out of view, then fades the result image out over one second.
 * AvoidGameLeftMotionFadeListener finishes the chain by starting the left motion.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obtevex.sejong.sejonghakdang.R;

//문제와 컨트롤러를 숨기고 결과 이미지를 사라지게 한 뒤 왼쪽 user motion으로
class AvoidGameLeftMotionAnimationListener implements Animation.AnimationListener {

    final AvoidGame game;
    /**
     * Motion index, passed on unchanged to setLeftMotion through the fade listener.
     */
    final int motion;

    AvoidGameLeftMotionAnimationListener(AvoidGame activity, int motion) {
        this.game = activity;
        this.motion = motion;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation answerAni = AnimationUtils.loadAnimation(game, R.anim.invisible_up);
        game.qLayout.startAnimation(answerAni);
        game.qLayout.setVisibility(View.GONE);

        Animation answerAni2 = AnimationUtils.loadAnimation(game, R.anim.invisible_down);
        game.controllerLayout.startAnimation(answerAni2);
        game.controllerLayout.setVisibility(View.GONE);

        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Fill-after keeps the image transparent once the fade ends instead of snapping back.
        fadeOutAnimation.setFillAfter(true);
        game.resultImg.setAnimation(fadeOutAnimation);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setAnimationListener(new AvoidGameLeftMotionFadeListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
