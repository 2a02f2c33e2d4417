package com.alretec.pedometer.reminder;

/**
 * Row callback of ReminderAdapter: action is "true" or "false" from the row's switch, or
 * "clickDelete" from its delete icon.
 */
public interface ReminderActionListener {
    void onAction(int position, String action);
}
