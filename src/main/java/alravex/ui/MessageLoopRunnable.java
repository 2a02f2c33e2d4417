/*
 * Background loop for the massage exercise. It makes two passes over three entries, and each entry
 * plays a beep, posts a MessageUpdateRunnable for index i to the fragment's uiHandler and waits 30
 * s on its own monitor, 180 s in all. It then calls fragment.proceed with the bundle.
 */
package alravex.ui;

import android.os.Bundle;
import android.view.View;

import com.alretec.eyebooster.R;

import alravex.Utils;

class MessageLoopRunnable implements Runnable {
    final AlraVexFragment fragment;
    final View view;
    final int[] titleIds;
    final String[] urls;
    final Bundle bundle;

    MessageLoopRunnable(AlraVexFragment fragment, final View view, final int[] messages, final String[] htmlFileUrls, final Bundle bundle) {
        this.fragment = fragment;
        this.view = view;
        this.titleIds = messages;
        this.urls = htmlFileUrls;
        this.bundle = bundle;
    }

    @Override
    public void run() {


        synchronized (this) {
            for (int t = 0; t < 2; t++) {
                for (int i = 0; i < 3; i++) {
                    if (fragment.shouldStop()) {
                        // The break leaves only the inner loop, so the second pass checks
                        // shouldStop again before it ends.
                        break;
                    }

                    Utils.playSound(R.raw.beep);
                    fragment.uiHandler.post(new MessageUpdateRunnable(this, i));
                    try {
                        wait(30000);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }
            }
            fragment.proceed(bundle);
        }
    }
}
