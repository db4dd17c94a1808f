/*
 * Holds one day's memo text and a flag that marks the day as a period day.
 */
package app.calc.sync;

public final class DayNote {
    public boolean isPeriod;
    public String memo;

    public DayNote(String memo, boolean isPeriod) {
        this.isPeriod = isPeriod;
        this.memo = memo;
    }
}
