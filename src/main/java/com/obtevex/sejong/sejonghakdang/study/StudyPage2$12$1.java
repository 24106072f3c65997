package com.obtevex.sejong.sejonghakdang.study;

/**
 * Runs 1500 ms after playback ends, calling clickEffectItem on the next row with false.
 */
class StudyPage2$12$1 implements Runnable {
    final StudyPage2$12 this$1;

    StudyPage2$12$1(StudyPage2$12 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.clickEffectItem(this.this$1.position+1,false);
    }
}
