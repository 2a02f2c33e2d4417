/*
 * Plain mutable holder for one heart-rate reading and its mood, status and label texts, with a
 * getter and setter per field and no checks.
 */
package model;

/**
 * One row of the bpm table.
 */
public class HeartRateRecord {
    private int bpm;
    private String mood;
    private String status;
    private String label;

    public int getBpm() { return bpm; }
    public void setBpm(int bpm) { this.bpm = bpm; }
    public String getMood() { return mood; }
    public void setMood(String mood) { this.mood = mood; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
