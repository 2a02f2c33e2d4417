/*
 * Shows one heart-rate reading, lets the user pick an activity and a mood level for it, and stores
 * the result as a row in the "bpm" table. onCreate branches on the "manual" extra. Manual entry
 * hides recheck and confidence and lets the color seek bar set currentBpm through onColorChanged.
 * A measured entry shows the "bpm" and "confidence" extras once. The current choices live in two
 * {image id, text id} arrays; onSelectionClick rewrites them in place and onSaveClick reads their
 * text ids. Cancel, the back view and the back key all end in the same confirmation dialog.
 */
package com.solvarix.healthwatcher.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelio.pulse.DbHelper;
import com.cyvelio.pulse.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import model.HeartRateRecord;
import settings.AppSettings;
import views.PulseWaveView;
import utils.AppUtils;
import vitals.DoneAnimationRunnable;
import vitals.SavedNotifier;

public class HeartRateResultActivity extends AppCompatActivity {
  public LinearLayout doneAnimLayout;
  public LottieAnimationView doneAnimView;
  public SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMMM yyyy, hh:mm aa", Locale.getDefault());
  /**
   * Captured when the activity object is constructed; the saved row takes its own timestamp at
   * save time instead.
   */
  public final Date measuredAt = Calendar.getInstance().getTime();
  /**
   * Set only when the "manual" extra is true; on save it selects the "manual" label instead of a
   * confidence label.
   */
  public boolean manualEntry;
  public DbHelper dbHelper;
  /**
   * Four options, each an adjacent {image, text} pair; both views of a pair get the same click
   * listener, so either one selects the option.
   */
  public final int[] activityIds = {R.id.standingimg, R.id.standingtxt, R.id.stretchingimg, R.id.stretchingtxt, R.id.restingimg, R.id.restingtxt, R.id.exerciseimg, R.id.exercisetxt};
  /**
   * Current activity choice as {image id, text id}; it starts on resting, is rewritten in place by
   * onSelectionClick, and its text id feeds the saved status.
   */
  public final int[] selectedActivityIds = {R.id.restingimg, R.id.restingtxt};
  /**
   * Four mood levels laid out the same way as activityIds.
   */
  public final int[] levelIds = {R.id.excellentimg, R.id.excellenttxt, R.id.goodimg, R.id.goodtxt, R.id.neutralimg, R.id.neutraltxt, R.id.badimg, R.id.badtxt};
  /**
   * Current level choice, same layout as selectedActivityIds; it starts on good.
   */
  public final int[] selectedLevelIds = {R.id.goodimg, R.id.goodtxt};
  /**
   * Defaults to 0 and stays 0 if there are no extras, or in manual mode until the seek bar first
   * reports a change.
   */
  public int currentBpm;
  /**
   * Bundle.getFloat returns 0 when the key is missing, which lands in the very low bucket.
   */
  public float confidence = 0.0F;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pulse_heart_rate_result);
    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    AppSettings.getInstance().setActive(true);
    dateFormat = new SimpleDateFormat("E, dd MMMM yyyy, hh:mm aa", Locale.getDefault());

    ((TextView) findViewById(R.id.header)).setText(getString(R.string.measurement_result));

    // Activity settings
    final Bundle myExtras = getIntent().getExtras();
    // With no extras neither branch runs: the pulse view, status and confidence text keep their
    // layout state and currentBpm stays 0.
    if (myExtras != null) {
      myExtras.getInt("accurate", 1);
      myExtras.getInt("accurate_time", 15);
      confidence = myExtras.getFloat("confidence");
    }

    dbHelper = new DbHelper(this);


    dateFormat.format(measuredAt);
    final TextView tvRHR = findViewById(R.id.RHR);
    ((TextView) findViewById(R.id.cancel)).setText(R.string.discard);
    if (myExtras != null) {
      // A missing "manual" key reads as false, so the measured branch is the default.
      if (myExtras.getBoolean("manual")) {

        manualEntry = true;

        findViewById(R.id.recheck).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.header)).setText(R.string.add_measurement);

        findViewById(R.id.confidence).setVisibility(View.GONE);

        // In manual mode the seek bar is the only source of the bpm; every change rebuilds the
        // pulse view and status through onColorChanged.
        ColorSeekBar colorSeekBar = findViewById(R.id.color_seek_bar);

        colorSeekBar.setEnabled(true);
        colorSeekBar.setThumbHeight((int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp));

        colorSeekBar.setOnColorChangeListener((int colorBarPosition, int alphaBarPosition, int color) -> onColorChanged(colorSeekBar, tvRHR, colorBarPosition, alphaBarPosition, color));
      } else {
        findViewById(R.id.color_seek_bar).setEnabled(true);
        // getInt returns 0 if "bpm" is absent.
        int bpm = myExtras.getInt("bpm");
        currentBpm = bpm;
        tvRHR.setText(AppUtils.NUMBER_FORMAT.format(bpm));
        ViewGroup container = findViewById(R.id.heartViewBox);
        // Emptied first so the container holds exactly one pulse view.
        container.removeAllViews();

        PulseWaveView pulseView = new PulseWaveView(container.getContext());

        pulseView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dp(40), AppUtils.dp(40)));
        pulseView.setDurationBasedOnBPM(70);

        container.addView(pulseView);
        pulseView.setDurationBasedOnBPM(currentBpm);
        pulseView.startPulse();
        TextView heartBeatStatus = findViewById(R.id.heart_beat_status);
        heartBeatStatus.setText(AppUtils.getHeartRateStatus(currentBpm, this));


        TextView tvConfidence = findViewById(R.id.confidence);

        String confidenceText = "";
        // Comparisons are strict: 80 gives medium, 80.5 gives high, 40 gives low and 20 gives very
        // low. onSaveClick repeats this ladder for the label, so change both together.
        if (confidence > 80) confidenceText = getString(R.string.high);
        else if (confidence > 40) confidenceText = getString(R.string.medium);
        else if (confidence > 20) confidenceText = getString(R.string.low);
        else confidenceText = getString(R.string.very_low);
        tvConfidence.setText(Html.fromHtml(getString(R.string.confidence_level, AppUtils.formatConfidence(confidenceText, this))));
        findViewById(R.id.confidence).setVisibility(View.VISIBLE);
      }
    }


    // Highlight the default choices so they match the initial contents of selectedActivityIds and
    // selectedLevelIds.
    ImageView activityImage = findViewById(this.selectedActivityIds[0]);
    // Multiplying by white leaves the icon colors unchanged; the highlight comes from the blue
    // circle background set next.
    activityImage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
    findViewById(this.selectedActivityIds[0]).setBackground(ContextCompat.getDrawable(this, R.drawable.pulse_blue_circle_background));

    ImageView levelImage = findViewById(this.selectedLevelIds[0]);
    levelImage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
    findViewById(this.selectedLevelIds[0]).setBackground(ContextCompat.getDrawable(this, R.drawable.pulse_blue_circle_background));

    // Each group gets its own listener bound to its own selection array, so picking a level never
    // moves the activity highlight.
    setSelectionListeners(this.selectedLevelIds, this.levelIds);
    setSelectionListeners(this.selectedActivityIds, this.activityIds);

    synchronized (this) {
      findViewById(R.id.recheck).setOnClickListener((view) -> onRecheckClick(myExtras, view));
    }
    synchronized (this) {
      findViewById(R.id.save).setOnClickListener((view) -> onSaveClick(view));
    }
    // One listener serves both the cancel text and the back view, so both ask before discarding.
    View.OnClickListener listener = (view) -> onCancelClick(view);
    findViewById(R.id.cancel).setOnClickListener(listener);
    findViewById(R.id.back).setOnClickListener(listener);
    // onSaveClick reads these two fields; clicks are delivered only after onCreate returns, so
    // they are set by then.
    doneAnimLayout = findViewById(R.id.llActionDoneAnim);
    doneAnimView = findViewById(R.id.lottiDone);

  }

  // Clicking any of the given views moves the highlight tracked in selection to that view's group.
  public final void setSelectionListeners(int[] selection, int[] buttonIds) {
    // One listener per group; it closes over the selection array, which is mutated in place rather
    // than replaced.
    View.OnClickListener listener = (view) -> onSelectionClick(selection, view);

    for (int buttonId : buttonIds) {
      findViewById(buttonId).setOnClickListener(listener);
    }
  }

  private void onColorChanged(ColorSeekBar colorSeekBar, TextView tvRHR, int colorBarPosition, int alphaBarPosition, int color) {
    // The (int) cast drops any fraction, so a bar value of 72.9 saves as 72.
    currentBpm = (int) colorSeekBar.getColorBarValue();
    tvRHR.setText(AppUtils.NUMBER_FORMAT.format(currentBpm));
    ViewGroup container = findViewById(R.id.heartViewBox);
    // The old pulse view is removed on every change so repeated drags do not stack views.
    container.removeAllViews();

    PulseWaveView pulseView = new PulseWaveView(container.getContext());

    pulseView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dp(40), AppUtils.dp(40)));
    pulseView.setDurationBasedOnBPM(70);

    container.addView(pulseView);
    pulseView.setDurationBasedOnBPM(currentBpm);
    pulseView.resetPulse();
    pulseView.startPulse();
    TextView heartBeatStatus = findViewById(R.id.heart_beat_status);
    heartBeatStatus.setText(AppUtils.getHeartRateStatus(currentBpm, this));
  }

  /**
   * selection holds {image id, text id} of the current choice and is updated in place. The
   * click un-highlights the old image, then takes the clicked view's parent's children 0 and 1 as
   * the new pair, so tapping either the icon or its text selects the same option. Child 0 must be
   * the ImageView.
   */
  private void onSelectionClick(int[] selection, View view) {
    int previousSelectionImage = selection[0];
    int previousSelectionText = selection[1];
    view.getContext();
    ImageView previousActImage = findViewById(previousSelectionImage);
    // The old image is restored to the plain circle first. If the same option is tapped again, it
    // is un-highlighted and then re-highlighted, ending selected.
    previousActImage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
    findViewById(previousSelectionImage).setBackground(ContextCompat.getDrawable(this, R.drawable.pulse_circle_background));
    // Requires each option's image and text to share one parent, with the image at index 0 and the
    // text at index 1.
    selection[0] = ((ViewGroup) view.getParent()).getChildAt(0).getId();
    selection[1] = ((ViewGroup) view.getParent()).getChildAt(1).getId();
    int imageSelection = selection[0];
    view.getContext();
    ImageView newSelectedActImage = findViewById(imageSelection);
    newSelectedActImage.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
    findViewById(imageSelection).setBackground(ContextCompat.getDrawable(this, R.drawable.pulse_blue_circle_background));
  }

  private void onCancelClick(View view) {
    // Cancel never closes the screen directly; only a confirmed dialog does.
    showDiscardDialog(this);
  }

  private void onDiscardConfirmed(DialogInterface dialog, int which) {
    // Finishing here writes nothing, so the reading is dropped.
    finish();
  }

  public final void showDiscardDialog(Context context) {
    // Not cancelable, so the back key and outside touches cannot dismiss it. "No" has a null
    // listener and only closes the dialog.
    new AlertDialog.Builder(context, R.style.alertStyle)
      .setTitle(R.string.discard)
      .setMessage(R.string.sure_discard_measurement)
      .setPositiveButton(android.R.string.yes, (dialog, which) -> onDiscardConfirmed(dialog, which))
      .setNegativeButton(android.R.string.no, null)
      .setCancelable(false)
      .create()
      .show();
  }

  @Override
  public final void onBackPressed() {
    // super is not called, so the activity stays open unless the user confirms the discard.
    showDiscardDialog(this);
  }

  // Recheck and go back to heart rate measure
  private void onRecheckClick(Bundle myExtras, View view) {
    Intent startIntent = new Intent(view.getContext(), HeartRateMeasureActivity.class);
    // NEW_TASK and EXCLUDE_FROM_RECENTS start the measure screen outside the recents list.
    startIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    // The original extras are forwarded unchanged, so the next measurement starts with the same
    // settings.
    startIntent.putExtras(myExtras);
    startActivity(startIntent);
    // Finished so the user cannot return to this stale result.
    finish();
  }

  private void onSaveClick(View view) {
    // Cleared before anything else so a second tap cannot insert a second row; it is never
    // re-registered, so one activity instance saves at most once.
    findViewById(R.id.save).setOnClickListener(null);

    synchronized (HeartRateResultActivity.this) {
      HeartRateRecord measurement = new HeartRateRecord();
      measurement.setBpm(currentBpm);
      // Stores the visible, localized text of the chosen level rather than its id.
      measurement.setMood(((TextView) findViewById(selectedLevelIds[1])).getText().toString());
      measurement.setStatus(((TextView) findViewById(selectedActivityIds[1])).getText().toString());
      if (manualEntry) {
        // Manual rows are labelled "manual"; measured rows get the same confidence bucket shown on
        // screen.
        measurement.setLabel(getString(R.string.manual));
      } else {
        measurement.setLabel(confidence > 80 ? getString(R.string.high) : (confidence > 40 ? getString(R.string.medium) : (confidence > 20 ? getString(R.string.low) : getString(R.string.very_low))));
      }

      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("mood", measurement.getMood());
      values.put("status", measurement.getStatus());
      values.put("bpm", Integer.valueOf(measurement.getBpm()));
      values.put("label", measurement.getLabel());
      // cat and uat share one millisecond timestamp, so a new row starts with equal created and
      // updated times.
      long currentTime = System.currentTimeMillis();
      values.put("cat", Long.valueOf(currentTime));
      values.put("uat", Long.valueOf(currentTime));

      // SQLiteDatabase.insert returns the new row id, or -1 on failure; the id is logged either
      // way.
      long rowId = db.insert("bpm", null, values);
      assert rowId != -1;
      Log.d("DBHandler", "Added item:: " + rowId);

      SavedNotifier.notifySaved(this);

      // The visibility check keeps the animation from replaying if it is already showing.
      if (doneAnimLayout.getVisibility() != View.VISIBLE) {
        doneAnimLayout.setVisibility(View.VISIBLE);
        doneAnimView.playAnimation();
        // new Handler() binds to the calling thread's looper, here the UI thread, and runs the
        // runnable 3000 ms later.
        new Handler().postDelayed(new DoneAnimationRunnable(this), 3000);
      }

    }
  }
}
