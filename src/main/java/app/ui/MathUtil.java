package app.ui;

public final class MathUtil {
    public static final MathUtil INSTANCE = new MathUtil();

    private MathUtil() {
    }

    /**
     * Euclid's algorithm: gcd(12, 18) = 6; gcd(a, 0) = a, and a negative input can give a negative
     * result.
     */
    public final int gcd(int a, int b) {
        while (b != 0) {
            int temp = a;
            a = b;
            b = temp % b;
        }
        return a;
    }
}
