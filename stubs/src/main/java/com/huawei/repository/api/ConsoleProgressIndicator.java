/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: progress printed on standard output.
 */
package com.huawei.repository.api;

public class ConsoleProgressIndicator implements ProgressIndicator {
    private final double start;
    private final double max;

    public ConsoleProgressIndicator() {
        this(0d, 1d);
    }

    private ConsoleProgressIndicator(double start, double max) {
        this.start = start;
        this.max = max;
    }

    @Override
    public void setText(String text) {
        System.out.println(text);
    }

    @Override
    public void setFraction(double fraction) {
        System.out.printf(java.util.Locale.ROOT, "%.0f%%%n", 100 * (start + (max - start) * fraction));
    }

    @Override
    public ProgressIndicator createSubProgress(double subMax) {
        return new ConsoleProgressIndicator(start, start + (max - start) * subMax);
    }
}
