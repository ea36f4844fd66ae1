/**
 * Solves a·x² + b·x + c = 0 using FixedPoint helpers and writes the result into s: s[0] is the
 * root count (0, 1 or 2), and s[1] and s[2] hold the roots in ascending order.
 */
public class Solver {
    
    public static void solveQuadratic(int[] s, int a, int b, int c) {
        int r, j, k, rr, a2;
        
        
        if (a != 0) {
            r = b;
            // rr is the discriminant b² − 4ac. For example, a=1, b=−3, c=2 gives rr=1 and roots
            // (3−1)/2=1 and (3+1)/2=2.
            rr = FixedPoint.mult(r, r) - 4 * FixedPoint.mult(a, c);
            if (rr < 0) {
                s[0] = 0;
                return;
            } else {
                a2 = a * 2;
                if (rr > 0) {
                    r = FixedPoint.sqrt(rr);
                    s[0] = 2;
                    j = FixedPoint.div(-r - b, a2);
                    k = FixedPoint.div(r - b, a2);
                    // A negative a makes a2 negative, which reverses the order of the two
                    // quotients, so they are compared before being stored.
                    if (j < k) {
                        s[1] = j;
                        s[2] = k;
                    } else {
                        s[1] = k;
                        s[2] = j;
                    }
                    return;
                } else {
                    s[0] = 1;
                    s[1] = FixedPoint.div(-b, a2);
                    return;
                }
            }
        } else {
            // When a and b are both zero, 0 roots is reported even if c is also zero.
            if (b == 0) {
                s[0] = 0;
                return;
            } else {
                s[0] = 1;
                s[1] = FixedPoint.div(-c, b);
            }
        }
    }
    
}
