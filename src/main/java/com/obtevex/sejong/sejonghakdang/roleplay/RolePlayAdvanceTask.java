/*
 * Runs the delayed second step of auto-advance, clicking the dialogue item after the listener's
 * item with false.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

class RolePlayAdvanceTask implements Runnable {

    final RolePlayPlayerListener listener;

    RolePlayAdvanceTask(RolePlayPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.page.clickEffectItem(listener.itemIndex + 1, false);
    }
}
