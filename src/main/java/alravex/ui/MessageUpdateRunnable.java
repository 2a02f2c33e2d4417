/*
 * Main-thread update posted by MessageLoopRunnable. It sets the content text from titleIds[index]
 * and loads urls[index] into the WebView, and both are read through the loop's fields.
 */
package alravex.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.alretec.eyebooster.R;

class MessageUpdateRunnable implements Runnable {
    final MessageLoopRunnable loop;
    final int index;

    MessageUpdateRunnable(MessageLoopRunnable loop, int index) {
        this.loop = loop;
        this.index = index;
    }

    @Override
    public void run() {
        ((TextView) loop.view.findViewById(R.id.content_text)).setText(loop.fragment.getString(loop.titleIds[this.index]));
        ((WebView) loop.view.findViewById(R.id.webView)).loadUrl(loop.urls[this.index]);
    }
}
