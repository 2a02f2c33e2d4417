package model;

/**
 * One drink's state of the day, kept as JSON in WaterIntakeHistory: the day's intake so far
 * against the goal.
 */
public final class HistoryEntry {
    public final String date;
    public final int totalIntake;
    public final int dailyGoal;
    public final int percentage;
    public final boolean goalReached;
    public final String timestamp;

    public HistoryEntry(String date, int totalIntake, int dailyGoal, int percentage, boolean goalReached, String timestamp) {
        this.date = date;
        this.totalIntake = totalIntake;
        this.dailyGoal = dailyGoal;
        this.percentage = percentage;
        this.goalReached = goalReached;
        this.timestamp = timestamp;
    }
}
