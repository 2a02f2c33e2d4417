// Stand-in for the no-ads subscription purchase screen (a billing service, not part of this
// program). It always answers unpaid: the purchase button only says that buying is not
// available, and nothing here sets the "purchase_status" preference.
package com.alretec.pedometer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoAdsSubscriptionPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView status = new TextView(this);
        status.setText(R.string.noads_status_unpaid);
        Button purchase = new Button(this);
        purchase.setText(R.string.noads_purchase_button);
        purchase.setOnClickListener(v -> status.setText(R.string.noads_purchase_unavailable));
        layout.addView(status);
        layout.addView(purchase);
        setContentView(layout);
    }
}
