/*
 * Holds one tick on an axis: its position as a fraction of the axis length, whether it is a major
 * tick, and an optional label.
 */
package com.bradania.engineer.views.customviews;

class DivisionMark {

    public float position;
    public boolean major;
    public String label;

    public DivisionMark(float position) {
        this.position = position;
    }

    public DivisionMark(float position, boolean major) {
        this.position = position;
        this.major = major;
    }

    public DivisionMark(float position, boolean major, String label) {
        this(position, major);
        this.label = label;
    }
}
