package com.alretec.pedometer.reminder;

/**
 * Kind of a health reminder. toString() is stored as the reminder's category and shown as the
 * notification title.
 */
public enum ExerciseType {
    WALKING("Walking"),
    RUNNING("Running"),
    CYCLING("Cycling"),
    EYE_EXERCISES("Eye exercises");

    private final String label;

    ExerciseType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
