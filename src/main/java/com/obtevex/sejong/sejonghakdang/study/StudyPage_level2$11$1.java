package com.obtevex.sejong.sejonghakdang.study;

/**
 * Delayed second step: clickEffectItem on the next row with false, 1500 ms after the end.
 */
class StudyPage_level2$11$1 implements Runnable {
    final StudyPage_level2$11 this$1;

    StudyPage_level2$11$1(StudyPage_level2$11 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.clickEffectItem(this.this$1.position+1,false);
    }
}
