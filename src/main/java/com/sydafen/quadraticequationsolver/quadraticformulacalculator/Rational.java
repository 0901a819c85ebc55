/*
 * Holds a fraction as two reduced longs. Every operation builds a new instance through the
 * reducing constructor, and doubles enter through BigDecimal so their written decimal digits are
 * kept.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import java.math.BigDecimal;

/**
 * An exact fraction of longs, always reduced, with the sign on the numerator.
 */
public class Rational {

    private final long num, den;

    public Rational(long numerator, long denominator) {
        long g = gcd(Math.abs(numerator), Math.abs(denominator));
        // gcd is 0 only when both parts are 0; using 1 then avoids a division by zero.
        if (g == 0) g = 1;
        // Dividing by a negative gcd moves the sign up. For 6/-8, g is 2 and becomes -2, giving
        // -3/4; 0/-5 gives g 5, then -5, and ends as 0/1.
        if (denominator < 0) g = -g;
        num = numerator / g;
        den = denominator / g;
    }

    // exact for decimal input: 0.1 is 1/10
    public Rational(double value) {
        this(BigDecimal.valueOf(value));
    }

    private Rational(BigDecimal value) {
        // A positive scale means digits after the point: -1.25 has unscaled value -125 and scale
        // 2, so it becomes -125/100 and reduces to -5/4. A scale of 0 or less is a whole number,
        // taken over 1.
        this(value.scale() > 0 ? value.unscaledValue().longValue() : value.longValue(),
                value.scale() > 0 ? BigDecimal.TEN.pow(value.scale()).longValue() : 1);
    }

    private static long gcd(long a, long b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    public static long lcm(long a, long b) {
        // Dividing before multiplying keeps the intermediate value smaller: 4 and 6 give 4 / 2 * 6
        // = 12.
        return a / gcd(a, b) * b;
    }

    public long numerator() {
        return num;
    }

    public long denominator() {
        return den;
    }

    public Rational plus(Rational r) {
        return new Rational(num * r.den + r.num * den, den * r.den);
    }

    public Rational minus(Rational r) {
        return plus(r.negate());
    }

    public Rational times(Rational r) {
        return new Rational(num * r.num, den * r.den);
    }

    public Rational divides(Rational r) {
        return new Rational(num * r.den, den * r.num);
    }

    public Rational negate() {
        return new Rational(-num, den);
    }

    public boolean isZero() {
        return num == 0;
    }

    public boolean isNegative() {
        return num < 0;
    }

    // true for 1 and -1: a coefficient whose isOne holds is written as its sign alone
    public boolean isOne() {
        return Math.abs(num) == 1 && den == 1;
    }

    public double toDouble() {
        return (double) num / den;
    }

    @Override
    public String toString() {
        return den == 1 ? "" + num : num + "/" + den;
    }
}
