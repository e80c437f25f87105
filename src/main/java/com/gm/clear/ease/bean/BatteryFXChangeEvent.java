/*
 * Plain mutable holder for one battery reading, filled through setters and read through getters,
 * with no logic or checks of its own.
 */
package com.gm.clear.ease.bean;

/** One reading of the battery broadcast, as BatteryFXViewModel fills it and ToolsFXFragment shows it. */
public class BatteryFXChangeEvent {
    /**
     * Voltage and temperature are kept as ready-made text; this class does no formatting or unit
     * conversion.
     */
    private String batteryVoltage;
    private String batteryTem;
    private int status;
    /**
     * percent holds the level as a number and batteryPercent holds it as text; nothing here keeps
     * the two in step.
     */
    private int percent;
    private String batteryPercent;
    private int batteryHealth;

    public String getBatteryVoltage() { return batteryVoltage; }

    public void setBatteryVoltage(String batteryVoltage) { this.batteryVoltage = batteryVoltage; }

    public String getBatteryTem() { return batteryTem; }

    public void setBatteryTem(String batteryTem) { this.batteryTem = batteryTem; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getPercent() { return percent; }

    public void setPercent(int percent) { this.percent = percent; }

    public String getBatteryPercent() { return batteryPercent; }

    public void setBatteryPercent(String batteryPercent) { this.batteryPercent = batteryPercent; }

    public int getBatteryHealth() { return batteryHealth; }

    public void setBatteryHealth(int batteryHealth) { this.batteryHealth = batteryHealth; }
}
