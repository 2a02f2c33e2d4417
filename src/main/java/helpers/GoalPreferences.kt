package helpers

import android.content.Context

/**
 * The water tracker's daily goal, always in ml, and the unit it is shown in ("ml" or "Fl.Oz"),
 * kept in WaterTrackerPrefs under "dailyGoal" and "goalType".
 */
object GoalPreferences {
    private const val PREFS = "WaterTrackerPrefs"

    fun getDailyGoal(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("dailyGoal", 2000)

    fun getGoalType(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("goalType", null)

    fun saveGoal(context: Context, goal: Int, goalType: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt("dailyGoal", goal)
            .putString("goalType", goalType)
            .apply()
    }
}
