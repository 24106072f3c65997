/*
 * Last step after grading: hides the faded result image and starts the motion picked at random by
 * the recognition listener.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.view.View;
import android.view.animation.Animation;

//유저 음성 인식 O,X 결과 이미지 사라지게
class AvoidGameResultFadeListener implements Animation.AnimationListener {
    final AvoidGameResultAnimationListener parent;

    AvoidGameResultFadeListener(AvoidGameResultAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.parent.game.resultImg.setVisibility(View.GONE);

        // type 1 starts the left motion and 2 the right one; any other value starts none, though
        // the recognition listener produces only 1 and 2.
        if (parent.type == 1) {
            parent.parent.game.setLeftMotion(parent.motion, parent.parent.game.isCorrect);

        } else if (parent.type == 2) {
            parent.parent.game.setRightMotion2(parent.motion, parent.parent.game.isCorrect);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
