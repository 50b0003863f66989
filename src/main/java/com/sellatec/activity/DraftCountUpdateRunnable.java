package com.sellatec.activity;

class DraftCountUpdateRunnable implements Runnable {
    final CountDraftsRunnable owner;
    final int count;

    DraftCountUpdateRunnable(CountDraftsRunnable owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        // The draft count appears in draftCountView, in parentheses, for example (3).
        owner.activity.draftCountView.setText("(" + count + ")");
    }
}
