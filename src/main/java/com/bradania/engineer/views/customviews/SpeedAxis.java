/*
 * Maps a speed onto a 0..1 position along an axis split into equal-width sections, one per pair of
 * neighbouring major values, and builds the 28 tick marks drawn along it. The constructor places a
 * labelled major mark at each index in MAJOR_MARK_INDICES and fills the other slots with minor
 * marks. It then builds one linear function per section, plus a base function that spreads section
 * indices over 0..1. getPosition finds the first section whose top exceeds the speed and adds that
 * section's start to its scaled in-section fraction.
 */
package com.bradania.engineer.views.customviews;

class SpeedAxis {

    private static final int DIVISION_MARK_COUNT = 28;
    /**
     * Static and reassigned by every constructor call, so it holds the values of the most recently
     * built axis.
     */
    private static double[] MAJOR_MARK_VALUES;

    /**
     * With 27 gaps between 28 marks these indices sit at fractions 0, 1/3, 2/3 and 1, matching the
     * three equal sections of the four-value default.
     */
    private static int[] MAJOR_MARK_INDICES = {
            0,
            9,
            18,
            27
    };

    private double m_min_value = 0.0f;
    private double m_max_value;

    private UniformDistributionFunction m_base_function;
    private UniformDistributionFunction[] m_section_functions;
    private DivisionMark[] m_division_marks;

    public SpeedAxis(double[] major_mark_values) {
        m_max_value = major_mark_values[major_mark_values.length - 1];
        MAJOR_MARK_VALUES = major_mark_values;

        m_division_marks = new DivisionMark[DIVISION_MARK_COUNT];

        // Reads MAJOR_MARK_VALUES[i] for each of the four indices, so the array needs at least
        // four entries; labels are truncated to int, e.g. 12.7 shows as 12.
        for (int i = 0; i < MAJOR_MARK_INDICES.length; i++) {
            float fraction = ((float) MAJOR_MARK_INDICES[i]) / ((float) (DIVISION_MARK_COUNT - 1));
            String label = Integer.toString((int) MAJOR_MARK_VALUES[i]);

            DivisionMark division_mark = new DivisionMark(fraction, true, label);

            m_division_marks[MAJOR_MARK_INDICES[i]] = division_mark;
        }

        for (int i = 0; i < DIVISION_MARK_COUNT; i++) {
            if (m_division_marks[i] == null) {
                m_division_marks[i] = new DivisionMark((float) i / (float) (DIVISION_MARK_COUNT - 1));
            }
        }

        // Maps a section index i to i/(n-1), the start of section i on the axis; for four values
        // the starts are 0, 1/3 and 2/3.
        m_base_function = new UniformDistributionFunction(0, MAJOR_MARK_VALUES.length - 1);

        m_section_functions = new UniformDistributionFunction[MAJOR_MARK_VALUES.length - 1];
        for (int i = 0; i < MAJOR_MARK_VALUES.length - 1; i++) {
            m_section_functions[i] = new UniformDistributionFunction(MAJOR_MARK_VALUES[i], MAJOR_MARK_VALUES[i + 1]);
        }
    }

    public SpeedAxis(int max_value) {
        this(new double[]{
                0,
                10,
                30,
                max_value
        });
    }

    public double getMaxValue() {
        return m_max_value;
    }

    public float getPosition(double current_speed) {
        for (int i = 0; i < m_section_functions.length; i++) {
            UniformDistributionFunction section_function = m_section_functions[i];

            if (current_speed < section_function.getMax()) {
                // Example for {0, 10, 30, 90} at speed 20: section 1 is chosen, the base gives
                // 1/3, the in-section fraction 0.5 divided by 3 adds 1/6, so the position is 0.5.
                return (float) (m_base_function.calculate(i) + (section_function.calculate(current_speed) / m_base_function.getMax()));
            }
        }

        // Reached when the speed is at or above the top value, giving a position past the end of
        // the axis.
        return 1.1f;
    }

    public DivisionMark[] getDivisionMarks() {
        return m_division_marks;
    }
}
