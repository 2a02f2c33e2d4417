/*
 * Builds an exercise info page: onCreateView inflates more_test, then populateByType reads the
 * "type" entry (and "ftype" for FAB) from the fragment arguments and calls one populate method.
 * That method appends an optional title, a tip row, bold paragraphs, an optional hints block and
 * an image into the layout's containers, using the create*Item helpers and a font it loads.
 * buttonf2 leads to the exercise through FragmentNavigator, either directly via goToNextPage or,
 * for CD and EYEMOVE in portrait, after an advice dialog; in landscape those two pages open the
 * exercise while the view is still being built. buttonf goes back, and the bottombanner ad loads
 * after the first layout pass.
 */
package alravex.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.eyebooster.R;

import java.util.Locale;

import ads.AdBannerHelper;
import alravex.ExerciseCatalog.ExerciseType;
import alravex.FragmentNavigator;
import alravex.Utils;
import app.pedometer.support.ActivityUtils;

/**
 * Expects arguments holding an ExerciseType under "type"; an "ftype" int is read only when that
 * type is FAB.
 */
public class TestPageFragment extends Fragment {

    /**
     * Belongs to the fragment instance rather than to its view, so once set it stays true when
     * onCreateView runs again on the same instance; a new instance starts at false.
     */
    private boolean bannerLoaded=false;

    /**
     * Returns a centered horizontal row with the tip drawable followed by the caption in 18 sp
     * text colored portgroup2; every populate method uses it for the lb_real_anim line, and the
     * pages with a hints block use it again for "hints".
     */
    private View createIconRow(int caption, LayoutInflater inflater, Typeface tf)
    {

        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied;
        // the row's addView gives it default params instead.
        TextView tv = (TextView) inflater.inflate(R.layout.custom_fix_large_textview, null);
        tv.setTypeface(tf);
        tv.setTextSize(18);
        tv.setText(caption);
        // setElegantTextHeight and setElevation exist only from API 21, so older devices skip both
        // and get the plain text view.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            tv.setElegantTextHeight(true);
            tv.setElevation(20);
        }
        tv.setTextColor(getResources().getColor(R.color.portgroup2));

        // The row and icon are built from ActivityUtils.getContext() rather than the fragment's
        // activity; only the text view comes from the inflater passed in.
        LinearLayout row = new LinearLayout(ActivityUtils.getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);

        ImageView icon=new ImageView(ActivityUtils.getContext());
        // The icon is square, 50 dp on each side, converted to pixels by Utils.dpToPx.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(Utils.dpToPx(50, ActivityUtils.getContext()), Utils.dpToPx(50, ActivityUtils.getContext()));
        // Margins are left, top, right, bottom: 5, 5, 10 and 5 dp, so the icon sits 10 dp away
        // from the caption on its right.
        iconParams.setMargins(Utils.dpToPx(5, ActivityUtils.getContext()),Utils.dpToPx(5, ActivityUtils.getContext()),Utils.dpToPx(10, ActivityUtils.getContext()),Utils.dpToPx(5, ActivityUtils.getContext()));
        icon.setImageResource(R.drawable.tip);
        icon.setLayoutParams(iconParams);

        // Order of addView sets the order in the horizontal row: icon on the left, caption on the
        // right.
        row.addView(icon);
        row.addView(tv);

        return row;

    }

    /**
     * Builds the body paragraphs from the same inflated layout as the other helpers: 17 sp,
     * colored portgroup3, bold, and without the API 21 extras.
     */
    private TextView createTextItem(int caption, LayoutInflater inflater, Typeface tf){
        TextView tv = (TextView) inflater.inflate(R.layout.custom_fix_large_textview, null);
        tv.setTypeface(tf);
        // The second call keeps the asset font and asks for the BOLD style on top of it; Android
        // synthesizes bold when the typeface itself lacks that style.
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextSize(17);
        tv.setTextColor(getResources().getColor(R.color.portgroup3));
        tv.setText(caption);

        return tv;
    }

    /**
     * Headline variant: 20 sp, portgroup2, with the same API 21 extras as createIconRow but no
     * icon; only some pages start with one.
     */
    private View createTitleItem(int caption, LayoutInflater inflater, Typeface tf){
        TextView tv = (TextView) inflater.inflate(R.layout.custom_fix_large_textview, null);
        tv.setTypeface(tf);
        tv.setTextSize(20);
        tv.setText(caption);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            tv.setElegantTextHeight(true);
            tv.setElevation(20);
        }
        tv.setTextColor(getResources().getColor(R.color.portgroup2));
        return tv;
    }


    /**
     * Appends the tip row and eight astig paragraphs to more_info_container, then a centered 200
     * dp wide image to bigimage; content is only appended, so running it twice on one view would
     * show everything twice.
     */
    private void populateAstigmatismTest(View v) {

        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        // String.format builds "fonts/robotobold.ttf"; each populate method loads this typeface
        // from assets again instead of sharing one instance.
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        // The inflater comes from the system service of ActivityUtils.getContext(), not the one
        // onCreateView received.
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig1, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig4, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig5, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig6, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig7, inflater, tf));
        infoContainer.addView(createTextItem(R.string.astig8, inflater, tf));


        // bigimage receives the picture; its width is fixed in dp through Utils.dpToPx and its
        // height follows the image's content.
        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(200, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gravity.CENTER on the params places the image in the middle of its slot in bigimage.
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.astig_big);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }

    /**
     * Same structure as the other pages plus a hints block: title, tip row and four paragraphs go
     * to more_info_container (blink5 appears before blink1, following call order), the hints row
     * and blink8 to summary_container, and a 250 dp image to bigimage.
     */
    private void populateBlink(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createTitleItem(R.string.blinkx, inflater, tf));
        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.blink5, inflater, tf));
        infoContainer.addView(createTextItem(R.string.blink1, inflater, tf));
        infoContainer.addView(createTextItem(R.string.blink6, inflater, tf));
        infoContainer.addView(createTextItem(R.string.blink7, inflater, tf));

        // summary_container is a block separate from more_info_container; pages without hints
        // leave it empty.
        LinearLayout summaryContainer = v.findViewById(R.id.summary_container);
        summaryContainer.addView(createIconRow(R.string.hints, inflater, tf));
        summaryContainer.addView(createTextItem(R.string.blink8, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(250, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.blink);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }

    /**
     * Besides the content, decides how the exercise is reached; bundle is the fragment's arguments
     * and is passed on unchanged to FragmentNavigator.showExercise.
     */
    private void populateCd(final View v,  Bundle bundle) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.cd2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.cd3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.cd4, inflater, tf));
        infoContainer.addView(createTextItem(R.string.cd5, inflater, tf));
        infoContainer.addView(createTextItem(R.string.cd6, inflater, tf));
        infoContainer.addView(createTextItem(R.string.cd7, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(300, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.sphericalc);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

        // In landscape the exercise is shown at once, while onCreateView is still running, so the
        // advice dialog is skipped; buttonf2 then gets no listener from this class, because
        // populateByType also leaves CD out.
        if(ActivityUtils.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            FragmentNavigator.showExercise(bundle, getFragmentManager(), getActivity());
        } else {

            // In portrait buttonf2 first shows the advice dialog, and its positive button then
            // calls showExercise with this same bundle.
            v.findViewById(R.id.buttonf2).setOnClickListener(new SecondInfoClickListener(this, bundle));
        }


    }

    /**
     * Same content layout as populateCd, with four eye paragraphs, a hints block holding eye5 and
     * a 300 dp image; it also branches on orientation.
     */
    private void populateEyeMove(final View v,  Bundle bundle) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.eye, inflater, tf));
        infoContainer.addView(createTextItem(R.string.eye2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.eye3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.eye4, inflater, tf));

        LinearLayout summaryContainer = v.findViewById(R.id.summary_container);
        summaryContainer.addView(createIconRow(R.string.hints, inflater, tf));
        summaryContainer.addView(createTextItem(R.string.eye5, inflater, tf));

        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(300, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.ezoeyeball);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

        if(ActivityUtils.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            FragmentNavigator.showExercise(bundle, getFragmentManager(), getActivity());
        } else {

            // Replaces the goToNextPage listener populateByType put on buttonf2 just before, since
            // a view keeps only one OnClickListener; in landscape that earlier listener stays.
            v.findViewById(R.id.buttonf2).setOnClickListener(new FirstInfoClickListener(this, bundle));
        }
    }

    /**
     * Adds the tip row and four paragraphs, then two 150 dp wide images to bigimage, flower
     * followed by flower_man.
     */
    private void populateFlower(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.flower1, inflater, tf));
        infoContainer.addView(createTextItem(R.string.flower2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.flower3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.flower4, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        // No gravity is set on these params, unlike the centered images on most other pages.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(150, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.flower);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

        // the second image shares the container and layout params of the first
        ImageView secondImage=new ImageView(ActivityUtils.getContext());
        secondImage.setImageResource(R.drawable.flower_man);
        secondImage.setLayoutParams(imageParams);

        imageContainer.addView(secondImage);

    }

    /**
     * Shortest page: the tip row, two paragraphs and a centered 300 dp image.
     */
    private void populateIllusion(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.ill1, inflater, tf));
        infoContainer.addView(createTextItem(R.string.ill2, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(300, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.ill_image);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }


    /**
     * Called from a global layout listener on the first layout pass. The flag limits the banner
     * load to the first view the fragment builds.
     */
    private void loadBannerOnce(View v){
        // The flag is set before AdBannerHelper is called, so any later call on this instance
        // skips the whole block.
        if(!bannerLoaded){
            bannerLoaded=true;
            ViewGroup bannerContainer = v.findViewById(R.id.bottombanner);
            AdBannerHelper.loadBanner(bannerContainer, true, getActivity());
        }
    }

    /**
     * Bound to buttonf in onCreateView; the back action is left entirely to the activity's
     * onBackPressed.
     */
    private void onBackClicked(View v){
        getActivity().onBackPressed();
    }

    /**
     * Passes on a copy of the Bundle the page was built from; for FAB its "ftype" is advanced to
     * the step the exercise shows.
     */
    private void goToNextPage(Bundle args, View v){
        // Copying leaves the fragment's own arguments untouched, so a rebuilt page shows the same
        // step and a second tap sends the same next step again.
        Bundle next = new Bundle(args);
        // An absent "ftype" reads as 0, so the copy carries 1; with ftype 1 (zigzag) the copy
        // carries 2, which populateByType maps to star. Other types pass ftype through unchanged.
        if (args.get("type") == ExerciseType.FAB) next.putInt("ftype", args.getInt("ftype") + 1);
        FragmentNavigator.showExercise(next, getFragmentManager(), getActivity());
    }

    /**
     * Title leaf1, the tip row, four paragraphs and a 150 dp image with no gravity set.
     */
    private void populateLeaf(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createTitleItem(R.string.leaf1, inflater, tf));

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.leaf2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.leaf3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.leaf4, inflater, tf));
        infoContainer.addView(createTextItem(R.string.leaf5, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(150, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.leaf);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }

    /**
     * The tip row, two line paragraphs and a centered 300 dp image.
     */
    private void populateLines(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.line1, inflater, tf));
        infoContainer.addView(createTextItem(R.string.line2, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(300, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.lines);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }

    /**
     * The only page whose image also gets a fixed height: 300 by 250 dp, both converted by
     * Utils.dpToPx.
     */
    private void populateMassage(final View v,  Bundle bundle) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.massage1, inflater, tf));
        infoContainer.addView(createTextItem(R.string.massage2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.massage3, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(300, ActivityUtils.getContext()), Utils.dpToPx(250, ActivityUtils.getContext()));
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.massage);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }

    /**
     * Paragraphs appear as near_far1 to near_far4 and then near_far6; near_far5 goes to the hints
     * block in summary_container instead.
     */
    private void populateNearFar(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createTitleItem(R.string.near_far_l, inflater, tf));

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.near_far1, inflater, tf));
        infoContainer.addView(createTextItem(R.string.near_far2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.near_far3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.near_far4, inflater, tf));
        infoContainer.addView(createTextItem(R.string.near_far6, inflater, tf));


        LinearLayout summaryContainer = v.findViewById(R.id.summary_container);
        summaryContainer.addView(createIconRow(R.string.hints, inflater, tf));
        summaryContainer.addView(createTextItem(R.string.near_far5, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(200, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.near_far_img);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }

    /**
     * Also the page shown for FAB step 0 and for any type without its own case; title, tip row,
     * four paragraphs, a hints block with palm6 and a 250 dp image.
     */
    private void populatePalm(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createTitleItem(R.string.palm, inflater, tf));

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.palm2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.palm3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.palm4, inflater, tf));
        infoContainer.addView(createTextItem(R.string.palm5, inflater, tf));


        LinearLayout summaryContainer = v.findViewById(R.id.summary_container);
        summaryContainer.addView(createIconRow(R.string.hints, inflater, tf));
        summaryContainer.addView(createTextItem(R.string.palm6, inflater, tf));

        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(250, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity= Gravity.CENTER;
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.palm);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }


    /**
     * args must be non-null, since it is read before the try block. Anything thrown inside the
     * try, such as the NullPointerException a switch raises on a null type or a ClassCastException
     * from a value that is not an ExerciseType, is only printed, leaving the page with whatever
     * was added before the failure.
     */
    private void populateByType(Bundle args, final View v) {

        // Every type except CD gets goToNextPage on buttonf2 here; CD wires the button in
        // populateCd, and EYEMOVE replaces this listener in portrait.
        if(args.get("type")!= ExerciseType.CD)
        v.findViewById(R.id.buttonf2).setOnClickListener((nv)-> {
            goToNextPage(args, nv);
        });

        ExerciseType type = null;

        try {
            type = (ExerciseType) args.get("type");
            switch (type) {
                case PALM:
                    populatePalm(v);
                    break;
                case BLINK:
                    populateBlink(v);
                    break;
                case NEARFAR:
                    populateNearFar(v);
                    break;
                case ZIGZAG:
                    populateZigzag(v);
                    break;
                case EYEMOVE:
                    populateEyeMove(v, args);
                    break;
                case FLOWER:
                    populateFlower(v);
                    break;
                case LEAF:
                    populateLeaf(v);
                    break;
                case STAR:
                    populateStar(v);
                    break;
                case CD:
                    populateCd(v, args);
                    break;
                case LINES:
                    populateLines(v);
                    break;
                case MASSAGE:
                    populateMassage(v, args);
                    break;
                case ASTIGMATISMTEST:
                    populateAstigmatismTest(v);
                    break;
                case ILLUSION:
                    populateIllusion(v);
                    break;
                case FAB:
                    // "ftype" 0, 1 and 2 show palm, zigzag and star; goToNextPage hands the next
                    // step on, so recreating this view shows the same step again.
                    if (args.getInt("ftype") == 0) {
                        populatePalm(v);
                    } else if (args.getInt("ftype") == 1) {
                        populateZigzag(v);
                    } else if (args.getInt("ftype") == 2) {
                        populateStar(v);
                    }
                    // Reached with nothing added when ftype lies outside 0 to 2, for example 3
                    // after goToNextPage advances from star.
                    break;
                // Any type without a case of its own falls back to the palm page.
                default:
                    populatePalm(v);
                    break;
            }
        } catch (Exception e){
            // Only the stack trace is printed; onCreateView still wires the banner and back button
            // and returns the view.
            e.printStackTrace();
        }

    }

    /**
     * The longest list, with title noster, the tip row and seven paragraphs; it is also the only
     * page that sets a minimum height on more_info_container.
     */
    private void populateStar(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createTitleItem(R.string.noster, inflater, tf));

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.noster2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.noster3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.noster4, inflater, tf));
        infoContainer.addView(createTextItem(R.string.noster5, inflater, tf));
        infoContainer.addView(createTextItem(R.string.noster6, inflater, tf));
        infoContainer.addView(createTextItem(R.string.noster7, inflater, tf));
        infoContainer.addView(createTextItem(R.string.noster8, inflater, tf));

        // This takes 70 percent of Utils.getScreenHeight, truncated by the int cast: 1001 * 0.7 =
        // 700.7 gives 700. The result is the minimum height of more_info_container.
        int height = (int) (Utils.getScreenHeight(ActivityUtils.getContext())*0.7);
        // setMinimumHeight takes pixels, and the minimum keeps the info block from collapsing
        // below that height.
        infoContainer.setMinimumHeight(height);

        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(150, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.star);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }

    /**
     * Also used for FAB step 1; its 150 dp image is eye_test_text, with no gravity set.
     */
    private void populateZigzag(View v) {
        AssetManager am = ActivityUtils.getContext().getAssets();

        LinearLayout infoContainer = v.findViewById(R.id.more_info_container);
        Typeface tf = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "robotobold.ttf"));
        LayoutInflater inflater = (LayoutInflater)ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infoContainer.addView(createTitleItem(R.string.zigzag, inflater, tf));

        infoContainer.addView(createIconRow(R.string.lb_real_anim, inflater, tf));
        infoContainer.addView(createTextItem(R.string.zigzag2, inflater, tf));
        infoContainer.addView(createTextItem(R.string.zigzag3, inflater, tf));
        infoContainer.addView(createTextItem(R.string.zigzag4, inflater, tf));
        infoContainer.addView(createTextItem(R.string.zigzag5, inflater, tf));


        LinearLayout imageContainer = v.findViewById(R.id.bigimage);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.dpToPx(150, ActivityUtils.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView image=new ImageView(ActivityUtils.getContext());
        image.setImageResource(R.drawable.eye_test_text);
        image.setLayoutParams(imageParams);

        imageContainer.addView(image);

    }


    /**
     * Content is added before the banner listener and the back button are wired, and for CD or
     * EYEMOVE in landscape populateByType already calls showExercise before this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // With attachToRoot false the view is only created here; the framework adds the returned
       // view to container itself.
       View view =  inflater.inflate(R.layout.more_test, container, false);

        // getArguments() supplies the Bundle the caller set on this fragment; populateByType needs
        // it non-null.
        populateByType(getArguments(), view);

        // The listener removes itself after the first layout pass; the flag in loadBannerOnce
        // keeps the banner from loading again when the view is built again.
        view.findViewById(R.id.bottombanner).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.findViewById(R.id.bottombanner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The view has been laid out by the time this runs, so bottombanner has its
                // measured size when handed to AdBannerHelper.
                loadBannerOnce(view);
            }
        });

        // The method reference matches onClick(View), so onBackClicked receives the clicked
        // button.
        view.findViewById(R.id.buttonf).setOnClickListener(this::onBackClicked);

        return view;
    }
}
