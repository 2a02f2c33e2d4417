package model

/** A row of tbl_Reminder: the reminder window and interval saved for one date. */
data class ReminderRecord(
    val id: Long,
    val reminderDate: String,
    val startTime: String,
    val endTime: String,
    val timeInterval: Int
)
