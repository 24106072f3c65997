/*
 * Final step of the left-motion chain: once the result image has faded, it hides the image and
 * starts the game's left motion.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.view.View;
import android.view.animation.Animation;

//결과 이미지가 사라진 뒤 왼쪽 user motion 시작
class AvoidGameLeftMotionFadeListener implements Animation.AnimationListener {

    private final AvoidGameLeftMotionAnimationListener parent;

    AvoidGameLeftMotionFadeListener(AvoidGameLeftMotionAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.game.resultImg.setVisibility(View.GONE);
        // isCorrect is read now, at fade end, not when the chain began.
        parent.game.setLeftMotion(parent.motion, parent.game.isCorrect);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
