/*
 * Linearly maps a value in [min, max] onto 0..1 and clamps values outside that range.
 */
package com.bradania.engineer.views.customviews;

class UniformDistributionFunction {

    private double m_min;
    private double m_max;

    public UniformDistributionFunction(double min, double max) {
        m_min = min;
        m_max = max;
    }

    public double getMin() {
        return m_min;
    }

    public double getMax() {
        return m_max;
    }

    public double calculate(double current_speed) {
        // For the range 10..30, a value of 20 gives 0.5, 5 gives 0 and 40 gives 1.
        return current_speed < m_min ? 0.0f : current_speed > m_max ? 1.0f : (current_speed - m_min) / (m_max - m_min);
    }
}
