/*
 * Holds the bill, tip percent and split for one calculation, and derives the tip, total and
 * per-person amount only when update() is called. Setters just store inputs, so the derived
 * getters return stale values until update() runs, after which the single optional listener is
 * told. Habit values sit in a five-slot array addressed by indexes 1 to 4.
 */
package com.zalmevik.tiphabit.model;

public class Context {
    private double bill;
    private double tip;
    private int tipPct;
    private int split;
    private double total;
    private double totalPerPerson;
    /**
     * Slot 0 is never written by the setters; getHabit(i) with i outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] habits;

    private OnContextUpdateListener onContextUpdateListener;

    public Context() {
        bill = 0;
        tip = 0;
        tipPct = 15;
        split = 1;
        total = 0;
        totalPerPerson = 0;
        habits = new int[5];
        onContextUpdateListener = null;
    }

    public void setOnContextUpdateListener(OnContextUpdateListener l) {
        onContextUpdateListener = l;
    }

    public double getBill() {
        return bill;
    }

    public void setBill(double bill) {
        assert(bill >= 0);
        this.bill = bill;
    }

    public int getTipPercent() {
        return tipPct;
    }

    public void setTipPercent(int tipPct) {
        assert(tipPct >= 0 && tipPct <= 100);
        this.tipPct = tipPct;
    }

    public int getSplit() {
        return split;
    }

    public void setSplit(int split) {
        assert(split > 0);
        this.split = split;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalPerPerson() {
        return totalPerPerson;
    }

    public double getTip() {
        return tip;
    }

    public void update() {
        // Dividing by 100.0 keeps the percent fractional: a bill of 40 at 15 percent gives a tip
        // of 6.0 and a total of 46.0, and a split of 2 gives 23.0 per person.
        tip = (tipPct / 100.0) * bill;
        total = bill + tip;
        totalPerPerson = total / split;

        // The listener runs after all three values are set, so it reads a consistent state.
        if(onContextUpdateListener != null)
            onContextUpdateListener.onUpdated(this);
    }

    public int getHabit1() {
        return habits[1];
    }

    public void setHabit1(int habit1) {
        habits[1] = habit1;
    }

    public int getHabit2() {
        return habits[2];
    }

    public void setHabit2(int habit2) {
        habits[2] = habit2;
    }

    public int getHabit3() {
        return habits[3];
    }

    public void setHabit3(int habit3) {
        habits[3] = habit3;
    }

    public int getHabit4() {
        return habits[4];
    }

    public void setHabit4(int habit4) {
        habits[4] = habit4;
    }

    public int getHabit(int i) { return habits[i]; }
}
