/*
 * Holds one lazily created catalog of exercise and game entries, each pairing a localised title,
 * colours, an icon resource and an ExerciseType. Field initialisers build both entry arrays when
 * the instance is first created. Those initialisers read strings and colours through
 * ActivityUtils.getContext(), so a context must be set before getInstance is first called. Callers
 * take the exercise array through getExercises and use each entry's type to decide what to start.
 * The strings and colours are resolved once and kept for the life of the instance.
 */
package alravex;

import android.content.res.Resources;

import com.alretec.eyebooster.R;

import app.pedometer.support.ActivityUtils;

public class ExerciseCatalog {

    /**
     * Identifies what to launch; FragmentNavigator.startExercise puts the chosen value into the
     * intent extras, which works because enum values are Serializable.
     */
    public enum ExerciseType {PALM, BLINK, NEARFAR, ZIGZAG, EYEMOVE, FLOWER, LEAF, STAR, CD, LINES, MASSAGE, ASTIGMATISMTEST, BTEST, ILLUSION, BTEST_ANIMAL, BTEST_SHAPE, BTEST_COLOR, BRICK_BREAK, COLOR_GAME, FAB};


    /**
     * Inner rather than static, so an entry can only be built inside a catalog instance, as the
     * field initialisers below do.
     */
    class Exercise {
        private String title;
        /**
         * Raw colour resource id, unlike color, which already holds the resolved ARGB value.
         */
        private int backgroundColor;
        private int color;
        private int iconRes;
        private ExerciseType type;


        public Exercise(String title, int backgroundColor, int color, int iconRes, ExerciseType type) {
            this.title = title;

            this.backgroundColor = backgroundColor;
            this.color = color;
            this.iconRes = iconRes;
            this.type = type;
        }

        public int getColor() {
            return color;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public ExerciseType getType() {
            return type;
        }
    }


    class GameEntry {
        private String title;
        private int imageRes;
        private int iconRes;
        private int labelRes;
        private ExerciseType type;

        /**
         * Argument order differs from field order: labelRes comes third and iconRes fourth.
         */
        public GameEntry(String title, int imageRes, int labelRes, int iconRes, ExerciseType type) {
            this.title = title;
            this.imageRes = imageRes;
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.type = type;
        }

    }

    private ExerciseCatalog() {

    }

    private static ExerciseCatalog instance;

    /**
     * Turns a colour resource id into its ARGB int through the current context's resources.
     */
    private int resolveColor(int res) {
        Resources resources = ActivityUtils.getContext().getResources();
        return resources.getColor(res);
    }

    /**
     * The first call constructs the catalog, which runs both array initialisers; later calls
     * return that same object.
     */
    static ExerciseCatalog getInstance() {
        if (instance == null) {
            instance = new ExerciseCatalog();
        }
        return instance;
    }



    /**
     * Order here is the display order in the list fragment. Title, icon and type are set
     * independently per entry, so the type, not the title text, decides which exercise starts when
     * a row is tapped.
     */
    private Exercise[] exerciseList = {
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_palming), R.color.eye_white, resolveColor(R.color.exercise_9_bg), R.mipmap.list_palm, ExerciseType.PALM),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_blinking), R.color.eye_white, resolveColor(R.color.exercise_2_bg), R.mipmap.list_blink, ExerciseType.BLINK),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_nearfar), R.color.black, resolveColor(R.color.exercise_3_bg), R.mipmap.list_eyemove, ExerciseType.EYEMOVE),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_zigzag), R.color.black, resolveColor(R.color.exercise_4_bg), R.mipmap.list_zigzag, ExerciseType.ZIGZAG),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_flower), R.color.eye_dark_green, resolveColor(R.color.exercise_5_bg), R.mipmap.list_flower, ExerciseType.FLOWER),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_nearfarmini), R.color.eye_white, resolveColor(R.color.exercise_6_bg), R.mipmap.list_nearfar, ExerciseType.NEARFAR),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_leaf), R.color.eye_dark_blue, resolveColor(R.color.pagertwo), R.mipmap.list_leaf, ExerciseType.LEAF),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_stars), R.color.eye_dark_blue, resolveColor(R.color.exercise_2_bg), R.mipmap.star_icon, ExerciseType.STAR),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_massage), R.color.eye_dark_blue, resolveColor(R.color.exercise_pink), R.mipmap.list_massage, ExerciseType.MASSAGE),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_cd), R.color.eye_dark_blue, resolveColor(R.color.exercise_light_green), R.mipmap.list_cd, ExerciseType.CD),
            new Exercise(ActivityUtils.getContext().getResources().getString(R.string.name_lines), R.color.eye_dark_blue, resolveColor(R.color.exercise_2_bg), R.mipmap.list_lines, ExerciseType.LINES),
    };

    /**
     * Returns the backing array itself, so changing its slots changes the catalog for every
     * caller.
     */
    public Exercise[] getExercises() {
        return exerciseList;
    }

    private GameEntry[] gameList = {
            new GameEntry(ActivityUtils.getContext().getResources().getString(R.string.name_coloreffect), R.color.color1, R.mipmap.color_game, R.mipmap.color_game, ExerciseType.COLOR_GAME),
            new GameEntry(ActivityUtils.getContext().getResources().getString(R.string.name_runblack), R.color.blue1, R.mipmap.brick_label, R.mipmap.brick_icon, ExerciseType.BRICK_BREAK),
            new GameEntry(ActivityUtils.getContext().getResources().getString(R.string.name_illusion), R.color.color1, R.mipmap.illusion_label, R.drawable.sixsnake, ExerciseType.ILLUSION),
    };

}
