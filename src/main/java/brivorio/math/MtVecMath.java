package brivorio.math;

/**
 In brivorio.math package, 
 vector arrays should have {N} elements when they are {N}-dimensional vectors. 
 Some methods also need a matrix argument and they accept matrix arrays as double[][]. 
 */
public final class MtVecMath {
    
    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private MtVecMath() {
    }
    
    /**
     Returns <B>v1</B> - <B>v2</B>.
     @param v1 input vector with {N} elements
     @param v2 input vector with {N} elements
     @return {N}-dimensional vector : <B>v1</B> - <B>v2</B>
     @exception IllegalArgumentException
     */
    public static double[] subtract(double[] v1, double[] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        double[] ans = new double[v1.length];
        for (int i = 0; i < v1.length; i++) {
            ans[i] = v1[i] - v2[i];
        }
        return ans;
    }
    
    /**
     Calculates the product of the elements of a vector.
     @param v input vector with {N} elements
     @return a scalar
     */
    public static double product(double[] v) {
        // An empty vector yields 1.0.
        double ans = 1.0;
        for (int i = 0; i < v.length; i++) {
            ans *= v[i];
        }
        return ans;
    }
    
    /**
     Adds a scalar to each element of {v}.
     @param d scalar
     @param v {N}-dimensional input vector
     @return {N}-dimensional vector
     */
    public static double [] add(double d, double [] v) {
        double [] ans = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            ans[i] = (d + v[i]);
        }
        return ans;
    }
    
    /**
     Adds the vector {v2} element-wise to {v1} element.
     @param v1 {N}-dimensional input vector
     @param v2 {N}-dimensional input vector
     @return {N}-dimensional vector : {v2}+{v1}
     */
    public static double [] add(double [] v1, double [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        double [] ans = new double[v1.length];
        for (int i = 0; i < v1.length; i++) {
            ans[i] = (v1[i] + v2[i]);
        }
        return ans;
    }
    
    /**
     Element-wise multiplication of the input vectors {v2} and {v1}.
     @param v1 {N}-dimensional input vector
     @param v2 {N}-dimensional input vector
     @return {N}-dimensional vector : {v1}*{v2}
     */
    public static double [] multiply(double [] v1, double [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        double [] ans = new double[v1.length];
        for (int i = 0; i < v1.length; i++) {
            ans[i] = v1[i] * v2[i];
        }
        return ans;
    }
    
    /**
     Returns the sum of the elements in vector {v}.
     @param v {N}-dimensional input vector
     @return a scalar
     */
    public static double sum(double [] v) {
        // An empty vector yields 0.
        double sum = 0;
        for (int i = 0; i < v.length; i++) {
            sum += v[i];
        }
        return sum;
    }
    
    /**
     Returns a copy of the vector {v}.
     @param v {N}-dimensional input vector 
     @return {N}-dimensional vector
     */
    public static double [] copy(double [] v) {
        double [] ans = new double[v.length];
        System.arraycopy(v, 0, ans, 0, v.length);
        return ans;
    }
    
    /**
     Copies the input vector {v1} to {v2}.
     @param v1 {N}-dimensional input vector 
     @param v2 {N}-dimensional output vector
     */
    public static void copy(double [] v1, double [] v2) {
        // v2 must be at least as long as v1, and any extra elements of v2 are left untouched.
        System.arraycopy(v1, 0, v2, 0, v1.length);
    }
    
    /**
     Copies elements in the input vector {v} from the index position {start} to the end.
     @param start an integer that specifies an index position.
     @param v {N}-dimensional input vector 
     @return {N}-dimensional vector
     */
    public static double [] copySub(int start, double [] v) {
        // start must lie in 0..v.length. The result has v.length - start elements; for example,
        // start 2 on a 5-element vector gives its last 3. A start past the end makes the size
        // negative, and the allocation throws.
        double [] ans = new double[v.length - start];
        System.arraycopy(v, start, ans, 0, v.length - start);
        return ans;
    }
    
    /**
     Copies elements in the input vector {v1} from the index position {start} to the end.
     @param start an integer that specifies an index position.
     @param v1 {N}-dimensional input vector 
     @param v2 {N}-dimensional output vector
     */
    public static void copySub(int start, double [] v1, double [] v2) {
        // v2 must hold at least v1.length - start elements, which are written from index 0.
        System.arraycopy(v1, start, v2, 0, v1.length - start);
    }
    
    /**
     Copies the input vector {v1} elements to {v2} from the index position {start}.
     @param start an integer that specifies an index position.
     @param v1 {N}-dimensional input vector 
     @param v2 {N}-dimensional output vector
     */
    public static void copySub(double [] v1, int start, double [] v2) {
        // v2 must hold at least start + v1.length elements; v1 is written into v2 beginning at
        // index start.
        System.arraycopy(v1, 0, v2, start, v1.length);
    }
    
    /**
     Returns the square of a vector's length in N-dimensional space.
     @param v {N}-dimensional input vector 
     @return a scalar
     @see #norm
     @see #normalize
     */
    public static double normSquared(double [] v) {
        double s = 0.0;
        for (int i = 0; i < v.length; i++) {
            s += v[i] * v[i];
        }
        return s;
    }
    
    /**
     Returns the length of a vector in N-dimensional space.
     @param v {N}-dimensional input vector 
     @return a scalar
     @see #normSquared
     @see #normalize
     */
    public static double norm(double [] v) {
        return (double) Math.sqrt(normSquared(v));
    }
    
    /**
     Normalizes the vector {v} to a unit vector and returns the length of the vector prior to normalization.
     @param v {N}-dimensional input vector that is to be normalized
     @return the length of the vector prior to normalization
     @see #norm
     @see #normSquared
     */
    public static double normalize(double [] v) {
        double len = norm(v);
        // A zero vector is left unchanged and 0 is returned, so no division by zero happens.
        if (len == 0.0) {
            return len;
        }
        for (int i = 0; i < v.length; i++) {
            v[i] /= len;
        }
        return len;
    }
    
    /**
     Scales the input vector {v} by the scalar {d}. 
     Store the results in the vector {ans}.
     @param d a scalar 
     @param v {N}-dimensional input vector 
     @param ans N-dimensional output vector that will contain the results.
     */
    public static void scale(double d, double [] v, double [] ans) {
        if (v.length != ans.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        for (int i = 0; i < v.length; i++) {
            ans[i] = d * v[i];
        }
    }
    
    /**
     Scales the input vector {v} by the scalar {d} and places the result back into vector {v}.
     @param d a scalar 
     @param v {N}-dimensional input vector 
     */
    public static void scale(double d, double [] v) {
        for (int i = 0; i < v.length; i++) {
            v[i] *= d;
        }
    }
    
    /**
     Negates the input vector {v}.
     @param v {N}-dimensional input vector to be negated.
     @see #negate(double[] v1, double[] v2)
     */
    public static void negate(double [] v) {
        for (int i = 0; i < v.length; i++) {
            v[i] *= -1.0;
        }
    }
    
    /**
     Negates the input vector {v1} and places the result in the output vector {v2}.
     @param v1 {N}-dimensional input vector to be negated. 
     @param v2 {N}-dimensional output vector that will contain the negation of the vector {v1}.
     @see #negate(double[] v)
     */
    public static void negate(double [] v1, double [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        for (int i = 0; i < v1.length; i++) {
            v2[i] = -1.0 * v1[i];
        }
    }
    
    /**
     Calculates the inner product (scalar product) of the input vectors.
     @param v1 {N}-dimensional input vector. 
     @param v2 {N}-dimensional input vector.
     @return a scalar
     */
    public static double innerproduct(double[] v1, double [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        
        int n = v1.length;
        
        // The n % 5 leading elements are summed one at a time so that the five-wide loop always
        // ends exactly at n. Example: n = 12 gives n5 = 2, and the wide loop then covers indices
        // 2..6 and 7..11.
        int n5 = n % 5;
        
        double ans = 0.0;
        for (int i = 0; i < n5; i++) {
            ans += v1[i] * v2[i];
        }
        for (int i = n5; i < n; i+=5) {
            ans += v1[i] * v2[i] + v1[i+1] * v2[i+1] + v1[i+2] * v2[i+2] + v1[i+3] * v2[i+3] + v1[i+4] * v2[i+4];
        }
        
        
        return ans;
    }
    
    /**
     Calculates the cross product of two 3D vectors.
     @param v1 3-dimensional vector. 
     @param v2 3-dimensional vector.
     @return 3-dimensional vector
     */
    public static double [] cross(double [] v1, double [] v2) {
        if (v1.length != 3 || v2.length != 3) {
            throw new IllegalArgumentException("Vectors must be 3-D.");
        }
        
        int len = v1.length;
        double [] ans = new double[len];
        // Components follow the right-hand rule; for example, (1, 0, 0) × (0, 1, 0) = (0, 0, 1).
        ans[0] = v1[1] * v2[2] - v1[2] * v2[1];
        ans[1] = v1[2] * v2[0] - v1[0] * v2[2];
        ans[2] = v1[0] * v2[1] - v1[1] * v2[0];
        
        return ans;
    }
    
    /**
     Returns the angle between the two specified vectors.
     @param v1 {N}-dimensional vector. 
     @param v2 {N}-dimensional vector.
     @return a scalar
     */
    // the angle between the vectors v1 and v2 expressed in radians
    public static double angle(double [] v1, double [] v2) {
        // A zero-length vector makes the ratio 0/0 = NaN. Rounding can also push the ratio just
        // past ±1, where Math.acos returns NaN as well. Otherwise the result lies in [0, π].
        return Math.acos(innerproduct(v1, v2) / (norm(v1) * norm(v2)));
    }
    
    /**
     Finds the Euclidean distance(the square root sum squares) between two vectors.
     @param v1 {N}-dimensional vector. 
     @param v2 {N}-dimensional vector.
     @return a scalar
     @see #distanceSquared(double[] v1, double[] v2)
     */
    public static double distance(double [] v1, double [] v2) {
        double dist = distanceSquared(v1, v2);
        return dist == 0.0 ? 0.0 : (double) Math.sqrt(dist);
    }
    
    /**
     Finds the square of the Euclidean distance(the sum squares) between two vectors.
     @param v1 {N}-dimensional vector. 
     @param v2 {N}-dimensional vector.
     @return a scalar
     @see #distance(double[] v1, double[] v2)
     */
    public static double distanceSquared(double [] v1, double [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        double sum=0.0, d=0.0;
        for (int i = 0; i < v1.length; i++) {
            d = v1[i] - v2[i];
            if (d != 0.0) {
                sum += d * d;
            }
        }
        return sum == 0.0 ? 0.0 : (double) sum;
    }
    
    /**
     Calculates the mean of the input vectors {vectors}.
     @param vectors all of vectors to be used.
     @return {N}-dimensional vector : mean
     */
    public final static double [] mean(double [][] vectors) {
        // An empty array of vectors fails on vectors[0]. Rows shorter than the first throw out of
        // range, and elements of longer rows past the first row's length are not read.
        int veclen = vectors[0].length;
        int vecnum = vectors.length;
        
        double [] mean = new double[veclen];
        
        // running mean over the vectors, element by element
        double tmpMean = 0.0;
        for (int i = 0; i < vecnum; i++) {
            for (int j = 0; j < veclen; j++) {
                tmpMean = (double) vectors[i][j] - mean[j];
                // Each step moves the mean by (x - mean) / count. Example: values 2, 4, 9 give 2,
                // then 2 + (4-2)/2 = 3, then 3 + (9-3)/3 = 5.
                mean[j] += tmpMean / (i + 1);
            }
        }
        
        return mean;
    }
    
    /**
     * Sums the rows into mean and divides by the row count. The sums are added onto whatever mean
     * already holds, so it must start at zero for a plain mean. The same array is returned.
     */
    public final static double [] mean(double [][] vectors, double [] mean) {
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(vectors, row, col);
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (col[0] != mean.length) {
            throw new IllegalArgumentException("The lengths of each vector is not the same as that of mean");
        }
        
        int veclen = col[0];
        int vecnum = row[0];
        
        for (int i = 0; i < vecnum; i++) {
            for (int j = 0; j < veclen; j++) {
                mean[j] += vectors[i][j];
            }
        }
        
        scale(1 / (double)vecnum, mean);
        
        return mean;
    }
    
    /**
     Compares two vectors, element by element.
     This method will throw IllegalArgumentException when the lengths of the input vectors is not equal.
     @param v1 {N}-dimensional vector. 
     @param v2 {N}-dimensional vector.
     @return {true}:If the vectors are equal.  {false}:If the vectors are not equal.
     */
    public final static boolean equal(double[] v1, double[] v2) throws IllegalArgumentException {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        
        int len = v1.length;
        boolean ret = true;
        for (int i = 0; i < len; i++) {
            // The comparison is exact, so any NaN makes two vectors unequal, even a vector
            // compared with itself, while 0.0 and -0.0 count as equal.
            if (v1[i] != v2[i]) {
                ret = false;
                break;
            }
        }
        
        return ret;
    }
    
    // Stores the row and column counts of m in row[0] and col[0]; rejects rows of differing length.
    static void checkMatrix(double [][] m, int [] row, int [] col) throws IllegalArgumentException {
        row[0] = m.length;
        // An empty outer array fails here with ArrayIndexOutOfBoundsException, not
        // IllegalArgumentException.
        col[0] = m[0].length;
        
        // Every row is compared with row 0's length, so a ragged matrix is rejected before any
        // caller indexes into it.
        for (int i = 1; i < row[0]; i++) {
            if (m[i].length != col[0]) {
                throw new IllegalArgumentException("The lengths of the rows of the input matrix are not consistent.");
            }
        }
    }
    
    /**
     The sum of the elements on the main diagonal of a square matrix.
     @param m input matrix
     @return a scalar
     */
    public static double trace(double [][] m) throws MtMathException {
        double ans = 0.0;
        
        // Only row 0's length is compared with the row count, and an empty matrix fails on m[0].
        if (m.length != m[0].length) {
            throw new MtMathException("Matrix is not square.");
        }
        
        for (int i = 0; i < m.length; i++) {
            ans += m[i][i];
        }
        
        return ans;
    }
    
    /**
     Creates a zero matrix.
     @param r the number of rows
     @param c the number of columns
     @return zero matrix
     */
    public static double [][] zero(int r, int c) {
        double [][] ans = new double[r][c];
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                ans[i][j] = 0.0;
            }
        }
        return ans;
    }
    
    /**
     Creates an identity matrix.
     @param r the number of rows
     @param c the number of columns
     @return identity matrix
     */
    public static double [][] identity(int r, int c) {
        double [][] ans = new double[r][c];
        // For r != c, the ones fill only the leading diagonal, where i = j < min(r, c).
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                ans[i][j] = (i == j) ? 1.0 : 0.0;
            }
        }
        return ans;
    }
    
    /**
     Returns the matrix product of a vector and a matrix.
     @param v N-dimensional input vector
     @param m input matrix (m[N][])
     @return the vector
     */
    public static double [] multiply(double [] v, double [][] m) throws IllegalArgumentException {
        // Treats v as a row vector: ans[c] is the sum over r of v[r]*m[r][c], so the result has
        // one element per column of m. Example: v = (1, 2) with rows (1, 0, 3) and (0, 1, 4) gives
        // (1, 2, 11).
        int i = v.length;
        int j = 0;
        int k = 0;
        
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(m, row, col);
            k = row[0];
            j = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (i != k) {
            throw new IllegalArgumentException("The number of elements in the input vector is not equal to the number of rows in the input matrix.");
        }
        
        // The sums accumulate into ans, which relies on Java zero-initialising new arrays.
        double [] ans = new double[j];
        
        for (int i1 = 0; i1 < j; i1++) {
            for (int i2 = 0; i2 < i; i2++) {
                ans[i1] += (v[i2] * m[i2][i1]);
            }
        }
        
        return ans;
    }
    
    /**
     Returns the matrix product of a matrix and a vector.
     @param v N-dimensional input vector
     @param m input matrix (m[][N])
     @return the vector
     */
    public static double [] multiply(double [][] m, double [] v) throws IllegalArgumentException {
        // Treats v as a column vector: ans[r] is the sum over c of m[r][c]*v[c], so the result has
        // one element per row of m.
        int i = v.length;
        int j = 0;
        int k = 0;
        
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(m, row, col);
            j = row[0];
            k = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (k != i) {
            throw new IllegalArgumentException("The number of columns in the input matrix is not equal to the number of elements in the input vector.");
        }
        
        double [] ans = new double[j];
        
        for (int i1 = 0; i1 < j; i1++) {
            for (int i2 = 0; i2 < i; i2++) {
                ans[i1] += (m[i1][i2] * v[i2]);
            }
        }
        
        return ans;
    }
    
    /**
     Returns the product of two input matrices.
     @param m1 input matrix A(M*N)
     @param m2 input matrix B(N*P)
     @return the matrix AB(M*P)
     */
    public static double [][] multiply(double [][] m1, double [][] m2) throws IllegalArgumentException {
        // Result entry (i, j) is row i of m1 dotted with column j of m2. c1 must equal r2, and the
        // result is r1-by-c2.
        int r1, c1, r2, c2;
        
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(m1, row, col);
            r1 = row[0];
            c1 = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        try {
            checkMatrix(m2, row, col);
            r2 = row[0];
            c2 = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (c1 != r2) {
            throw new IllegalArgumentException("The number of columns in the input matrix A is not equal to the number of rows in the input matrix B.");
        }
        
        double [][] ans = new double[r1][c2];
        
        for (int i = 0; i < r1; i++) {
            for (int j = 0; j < c2; j++) {
                for (int k = 0; k < c1; k++) {
                    ans[i][j] += (m1[i][k] * m2[k][j]);
                }
            }
        }
        
        return ans;
    }
    
    public static double [][] add(double [][] m1, double [][] m2) throws IllegalArgumentException {
        int r1, c1, r2, c2;
        
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(m1, row, col);
            r1 = row[0];
            c1 = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        try {
            checkMatrix(m2, row, col);
            r2 = row[0];
            c2 = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (r1 != r2 || c1 != c2) {
            throw new IllegalArgumentException("Matrices A and B must have similar dimensions.");
        }
        
        double [][] ans = new double[r1][c1];
        
        for (int i = 0; i < r1; i++) {
            for (int j = 0; j < c1; j++) {
                ans[i][j] = m1[i][j] + m2[i][j];
            }
        }
        
        return ans;
    }
    
    public static double [][] transpose(double [][] m) throws IllegalArgumentException {
        double [][] ans = (double [][])null;
        
        int r, c;
        
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(m, row, col);
            r = row[0];
            c = col[0];
            
            // The result is c-by-r, with ans[i][j] = m[j][i].
            ans = new double[c][r];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        for (int i = 0; i < c; i++) {
            for (int j = 0; j < r; j++) {
                ans[i][j] = m[j][i];
            }
        }
        
        return ans;
    }
    
    public static double [][] copy(double [][] m) {
        int r = m.length;
        // The width is taken from row 0 for every row, so each row must be at least that long. The
        // copy is rectangular, and extra elements in longer rows are dropped.
        int c = m[0].length;
        double [][] ans = new double[r][c];
        
        for (int i = 0; i < r; i++) {
            System.arraycopy(m[i], 0, ans[i], 0, c);
        }
        
        return ans;
    }
    
    public static void copy(double [][] m1, double [][] m2) {
        int r = m1.length;
        // m2 must have at least as many rows as m1, each at least m1[0].length long.
        int c = m1[0].length;
        
        for (int i = 0; i < r; i++) {
            System.arraycopy(m1[i], 0, m2[i], 0, c);
        }
    }
    
    static boolean isSymmetric(double [][] m) {
        int r = m.length;
        int c = m[0].length;
        
        if (r != c) {
            return false;
        }
        
        // Starting at row 1 is enough, because the pair m[0][j], m[j][0] is compared when i = j
        // and the inner index is 0. The comparison is exact, so any rounding difference or NaN
        // makes the matrix count as not symmetric.
        for (int i = 1; i < r; i++) {
            for (int j = 0; j < c; j++) {
                if (m[i][j] != m[j][i]) {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    public static double [][] subtract(double [][] m1, double [][] m2) throws IllegalArgumentException {
        int r1, c1, r2, c2;
        
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(m1, row, col);
            r1 = row[0];
            c1 = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        try {
            checkMatrix(m2, row, col);
            r2 = row[0];
            c2 = col[0];
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (r1 != r2 || c1 != c2) {
            throw new IllegalArgumentException("Matrices A and B must have similar dimensions.");
        }
        
        double [][] ans = new double[r1][c1];
        
        for (int i = 0; i < r1; i++) {
            for (int j = 0; j < c1; j++) {
                ans[i][j] = m1[i][j] - m2[i][j];
            }
        }
        
        return ans;
    }
    
    public static double [][] invert(double [][] m) {
        // Passing null makes the overload allocate a new result array.
        return invert(m, (double [][])null);
    }
    
    /**
     * Inverts the square matrix m by LU decomposition, solving for one column of the inverse on
     * each pass of k. When m_inv is null an n-by-n array is allocated; otherwise the caller's
     * array must be at least n-by-n and receives the result.
     */
    public static double [][] invert(double [][] m, double [][] m_inv) {
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(m, row, col);
        } catch (IllegalArgumentException iea) {
            throw iea;
        }
        
        // A non-square matrix is rejected here with MtMismatchedSizeException rather than
        // IllegalArgumentException.
        if (row[0] != col[0]) {
            throw new MtMismatchedSizeException("row permutation must be same dimension as matrix");
        }
        
        int n = row[0];
        
        if (m_inv == (double [][])null) {
            m_inv = new double[n][n];
        }
        
        double det = 0.0;
        
        try {
            int [] ipvt = new int[n];
            double [][] lu = new double[n][n];
            det = MtLU.decompose(m, lu, ipvt);
            
            // The value decompose returns is treated as the determinant. When it is exactly zero
            // no entries are written, so the returned array keeps its prior contents, which are
            // all zeros when it was allocated here.
            if (det != 0.0) {
                for (int k = 0; k < n; k++) {
                    for (int i = 0; i < n; i++) {
                        // Rows of lu are read through the pivot order ipvt[i], not by i, both here
                        // and in the back substitution.
                        int ii = ipvt[i];
                        // Forward substitution against column k of the identity. There is no
                        // division here, so the lower factor's diagonal is taken as 1.
                        double t = (ii == k) ? 1.0 : 0.0;
                        for (int j = 0; j < i; j++) {
                            t -= lu[ii][j] * m_inv[j][k];
                        }
                        m_inv[i][k] = t;
                    }
                    
                    // Back substitution runs from the last row up because each entry needs the
                    // entries below it already solved. The divisor is the upper factor's diagonal,
                    // lu[ii][i].
                    for (int i = n-1; i >= 0; i--) {
                        double t = m_inv[i][k];
                        int ii = ipvt[i];
                        for (int j = i+1; j < n; j++) {
                            t -= lu[ii][j] * m_inv[j][k];
                        }
                        m_inv[i][k] = t / lu[ii][i];
                    }
                }
            }
        } catch (IllegalArgumentException iea) {
            throw iea;
        }
        
        return m_inv;
    }
    
    public static double determinant2x2(double [] c1, double [] c2) {
        // With c1 and c2 as columns, only their first two elements are read. Example: columns (1,
        // 3) and (2, 4) give 1*4 - 2*3 = -2.
        return c1[0] * c2[1] - c2[0] * c1[1];
    }
    
    public static double determinant2x2(double a, double b, double c, double d) {
        return (a * d - b * c);
    }
    
    public static double determinant3x3(double [] c1, double [] c2, double [] c3) {
        // Rule of Sarrus with c1, c2 and c3 as columns: three products along wrapped diagonals
        // minus three along wrapped antidiagonals.
        return (c1[0] * c2[1] * c3[2] + c2[0] * c3[1] * c1[2] + c3[0] * c1[1] * c2[2] 
                - c1[0] * c3[1] * c2[2] - c2[0] * c1[1] * c3[2] - c3[0] * c2[1] * c1[2]);
    }
    
    public static double determinant3x3(double a1, double a2, double a3, double b1, double b2, double b3, double c1, double c2, double c3) {
        // Cofactor expansion over a1, b1 and c1. With the call in determinant, those are m[0][0],
        // m[0][1] and m[0][2], so this expands along row 0.
        return (a1 * determinant2x2(b2, b3, c2, c3) - b1 * determinant2x2(a2, a3, c2, c3) + c1 * determinant2x2(a2, a3, b2, b3));
    }
    
    public static double determinant(double [][] m) throws IllegalArgumentException, MtMathException {
        int [] row = new int[1];
        int [] col = new int[1];
        double ans = 0.0;
        
        try {
            checkMatrix(m, row, col);
        } catch (IllegalArgumentException iea) {
            throw iea;
        }
        
        if (row[0] != col[0]) {
            throw new MtMathException("Matrix is not square.");
        }
        
        // Sizes 2 and 3 use the closed forms, with the arguments passed column by column. This
        // gives the same value because a matrix and its transpose have equal determinants. Other
        // sizes, including 1, go through LU, and the value decompose returns is returned as the
        // determinant.
        if (row[0] == 2) {
            return determinant2x2(m[0][0], m[1][0], m[0][1], m[1][1]);
        } else if (row[0] == 3) {
            return determinant3x3(m[0][0], m[1][0], m[2][0], m[0][1], m[1][1], m[2][1], m[0][2], m[1][2], m[2][2]);
        } else {
            try {
                int n = row[0];
                int [] ipvt = new int[n];
                double [][] lu = new double[n][n];
                ans = MtLU.decompose(m, lu, ipvt);
                return ans;
            } catch (IllegalArgumentException iea) {
                throw iea;
            }
        }
    }
    
    public static double [] solve(double [][] m, double [] b) throws IllegalArgumentException, MtMathException {
        int [] row = new int[1];
        int [] col = new int[1];
        
        double [] ans = null;
        
        try {
            checkMatrix(m, row, col);
        } catch (IllegalArgumentException iea) {
            throw iea;
        }
        
        if (row[0] != col[0]) {
            throw new MtMathException("Matrix is not square.");
        }
        
        // col[0] equals row[0] at this point, so this compares b's length against the matrix size.
        if (col[0] != b.length) {
            throw new IllegalArgumentException("The number of rows in the input matrix 'm' is not equal to the number of elements in the input vector 'b'.");
        }
        
        try {
            ans = MtLU.solve(m, b, null);
        } catch (IllegalArgumentException iea) {
            throw iea;
        }
        
        return ans;
    }
    
    /**
     * Population covariance: the sum of the outer products (x - mean)(x - mean)ᵀ over all rows,
     * divided by the row count rather than by count - 1. The caller's mean array is overwritten
     * with the mean of the rows, so its incoming contents are not used. Example: rows (1) and (3)
     * give mean 2, outer products 1 and 1, and covariance 2/2 = 1.
     */
    public static final double [][] covariance(double [][] vectors, double [] mean) {
        int [] row = new int[1];
        int [] col = new int[1];
        double [][] cov = (double [][])null;
        
        try {
            checkMatrix(vectors, row, col);
        } catch (IllegalArgumentException iea) {
            throw iea;
        }
        
        // Shorter mean arrays are rejected here. A longer one passes this check but then makes
        // subtract throw, so in effect mean must have exactly n elements.
        if (mean.length < col[0]) {
            throw new IllegalArgumentException("The length of input vectors is not equal to the length of the mean vector.");
        }
        
        int n = col[0];
        int vecnum = row[0];
        
        cov = new double[n][n];
        
        copy(mean(vectors), mean);
        
        for (int i = 0; i < vecnum; i++) {
            double [] tmpV = subtract(vectors[i], mean);
            double [][] tmpM = getMatrix(tmpV);
            cov = add(cov, tmpM);
        }
        
        scale(1 / (double)vecnum, cov);
        
        return cov;
    }
    
    public static void scale(double d, double [][] A) {
        for (int i = 0; i < A.length; i++) {
            // Every row uses A[0].length as its width, so all rows must have the first row's
            // length.
            for (int j = 0; j < A[0].length; j++) {
                A[i][j] *= d;
            }
        }
    }
    
    /**
     * Outer product v vᵀ: entry (i, j) is v[i]*v[j], so the result is symmetric. Example: (1, 2)
     * gives rows (1, 2) and (2, 4).
     */
    static double [][] getMatrix(double [] v) 
    {
        int n = v.length;
        double [][] mat = new double[n][n];
        
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                mat[i][j] = v[i] * v[j];
            }
        }
        
        return mat;
    }
    
    static double [][] getMatrix(int row, int col) {
        return new double[row][col];
    }
    
    
    
    public static float[] subtract(float[] v1, float[] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        float[] ans = new float[v1.length];
        for (int i = 0; i < v1.length; i++) {
            ans[i] = v1[i] - v2[i];
        }
        return ans;
    }
    
    public static float product(float[] v) {
        float ans = 1;
        for (int i = 0; i < v.length; i++) {
            ans *= v[i];
        }
        return ans;
    }
    
    public static float [] add(float d, float [] v) {
        float [] ans = new float[v.length];
        for (int i = 0; i < v.length; i++) {
            ans[i] = (d + v[i]);
        }
        return ans;
    }
    
    public static float [] add(float [] v1, float [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        float [] ans = new float[v1.length];
        for (int i = 0; i < v1.length; i++) {
            ans[i] = (v1[i] + v2[i]);
        }
        return ans;
    }
    
    public static float [] multiply(float [] v1, float [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        float [] ans = new float[v1.length];
        for (int i = 0; i < v1.length; i++) {
            ans[i] = v1[i] * v2[i];
        }
        return ans;
    }
    
    public static float sum(float [] v) {
        float sum = 0;
        for (int i = 0; i < v.length; i++) {
            sum += v[i];
        }
        return sum;
    }
    
    public static float [] copy(float [] v) {
        float [] ans = new float[v.length];
        System.arraycopy(v, 0, ans, 0, v.length);
        return ans;
    }
    
    public static void copy(float [] v1, float [] v2) {
        System.arraycopy(v1, 0, v2, 0, v1.length);
    }
    
    public static float[] copySub(int start, float[] v) {
        float [] ans = new float[v.length - start];
        System.arraycopy(v, start, ans, 0, v.length - start);
        return ans;
    }
    
    public static void copySub(int start, float[] v1, float[] v2) {
        System.arraycopy(v1, start, v2, 0, v1.length - start);
    }
    
    public static void copySub(float[] v1, int start, float[] v2) {
        System.arraycopy(v1, 0, v2, start, v1.length);
    }
    
    public static float normSquared(float [] v) {
        float s = 0.0f;
        for (int i = 0; i < v.length; i++) {
            s += v[i] * v[i];
        }
        return s;
    }
    
    public static float norm(float [] v) {
        return (float) Math.sqrt(normSquared(v));
    }
    
    public static float normalize(float [] v) {
        float len = norm(v);
        if (len == 0.0f) {
            return len;
        }
        for (int i = 0; i < v.length; i++) {
            v[i] /= len;
        }
        return len;
    }
    
    public static void scale(float d, float [] v, float [] ans) {
        if (v.length != ans.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        for (int i = 0; i < v.length; i++) {
            ans[i] = d * v[i];
        }
    }
    
    public static void scale(float d, float [] v) {
        for (int i = 0; i < v.length; i++) {
            v[i] *= d;
        }
    }
    
    public static void negate(float [] v) {
        for (int i = 0; i < v.length; i++) {
            v[i] *= -1;
        }
    }
    
    public static void negate(float [] v1, float [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        for (int i = 0; i < v1.length; i++) {
            v2[i] = -1 * v1[i];
        }
    }
    
    public static float innerproduct(float[] v1, float [] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        
        int n = v1.length;
        
        // Same split as the double version: the n % 5 leading elements first, then blocks of five
        // ending exactly at n.
        int n5 = n % 5;
        
        float ans = 0;
        for (int i = 0; i < n5; i++) {
            ans += v1[i] * v2[i];
        }
        for (int i = n5; i < n; i+=5) {
            ans += v1[i] * v2[i] + v1[i+1] * v2[i+1] + v1[i+2] * v2[i+2] + v1[i+3] * v2[i+3] + v1[i+4] * v2[i+4];
        }
        
        
        return ans;
    }
    
    public static float [] cross(float [] v1, float [] v2) {
        if (v1.length != 3 || v2.length != 3) {
            throw new IllegalArgumentException("Vectors must be 3-D.");
        }
        
        int len = v1.length;
        float [] ans = new float[len];
        ans[0] = v1[1] * v2[2] - v1[2] * v2[1];
        ans[1] = v1[2] * v2[0] - v1[0] * v2[2];
        ans[2] = v1[0] * v2[1] - v1[1] * v2[0];
        
        return ans;
    }
    
    // the angle between the vectors v1 and v2 expressed in radians
    public static double angle(float [] v1, float [] v2) {
        return Math.acos(innerproduct(v1, v2) / (norm(v1) * norm(v2)));
    }
    
    public static float distance(float[] v1, float[] v2) {
        float dist = distanceSquared(v1, v2);
        return dist == 0.0f ? 0.0f : (float) Math.sqrt(dist);
    }
    
    public static float distanceSquared(float[] v1, float[] v2) {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        float sum=0, d=0;
        for (int i = 0; i < v1.length; i++) {
            d = v1[i] - v2[i];
            if (d != 0.0f) {
                sum += d * d;
            }
        }
        return sum == 0.0f ? 0.0f : (float) sum;
    }
    
    /**
     * Sums all rows first and divides once at the end, unlike the running mean of the double
     * version.
     */
    public final static float [] mean(float [][] vectors) {
        int veclen = vectors[0].length;
        int vecnum = vectors.length;
        
        float [] mean = new float[veclen];
        
        for (int i = 0; i < vecnum; i++) {
            for (int j = 0; j < veclen; j++) {
                mean[j] += vectors[i][j];
            }
        }
        scale(1 / (float)vecnum, mean);
        
        return mean;
    }
    
    /**
     * As in the double version, the sums are added onto the incoming contents of mean, so it must
     * start at zero for a plain mean.
     */
    public final static float [] mean(float [][] vectors, float [] mean) {
        
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(vectors, row, col);
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (col[0] != mean.length) {
            throw new IllegalArgumentException("The lengths of each vector is not the same as that of mean");
        }
        
        int veclen = col[0];
        int vecnum = row[0];
        
        for (int i = 0; i < vecnum; i++) {
            for (int j = 0; j < veclen; j++) {
                mean[j] += vectors[i][j];
            }
        }
        scale(1 / (float)vecnum, mean);
        
        return mean;
    }
    
    public final static boolean equal(float[] v1, float[] v2) throws IllegalArgumentException {
        if (v1.length != v2.length) {
            throw new IllegalArgumentException("Vectors must have the same length.");
        }
        
        int len = v1.length;
        boolean ret = true;
        for (int i = 0; i < len; i++) {
            if (v1[i] != v2[i]) {
                ret = false;
                break;
            }
        }
        
        return ret;
    }
    
    static void checkMatrix(float [][] m, int [] row, int [] col) throws IllegalArgumentException {
        row[0] = m.length;
        col[0] = m[0].length;
        
        for (int i = 1; i < row[0]; i++) {
            if (m[i].length != col[0]) {
                throw new IllegalArgumentException("The lengths of the rows of the input matrix are not consistent.");
            }
        }
    }
    
    // Turns x into a Householder reflection vector in place and returns the negated, sign-adjusted norm of x.
    public final static double householder(double [] x) throws IllegalArgumentException {
        int n = x.length;
        
        // Example: x = (3, 4) gives s = 5, and x becomes (8, 4) scaled by 1/sqrt(40), whose
        // squared length is 80/40 = 2. The return value is -5. Scaling x to squared length 2 makes
        // I - x xᵀ the reflection.
        double s = Math.sqrt(innerproduct(x, x));
        // A zero vector is left unchanged and a zero is returned.
        if (s != 0.0) {
            // s takes the sign of x[0] so that x[0] + s adds two numbers of the same sign instead
            // of cancelling.
            if (x[0] < 0.0) s = -s;
            x[0] += s;
            double t = 1.0 / Math.sqrt(x[0] * s);
            for (int i = 0; i < n; i++) {
                x[i] *= t;
            }
        }
        
        return -s;
    }
    
    /**
     * Reduces the symmetric matrix a to tridiagonal form. On return d[0..n-1] holds the diagonal
     * and e[0..n-2] the off-diagonal, so d needs n elements and e at least n-1. Only the upper
     * triangle of a (a[i][j] with j >= i) is read or updated, and a itself is overwritten.
     */
    public final static void tridiagonalize(double [][] a, double [] d, double [] e) throws IllegalArgumentException, MtMathException {
        int [] row = new int[1];
        int [] col = new int[1];
        
        try {
            checkMatrix(a, row, col);
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
        
        if (row[0] != col[0]) {
            throw new MtMathException("Matrix is not square.");
        }
        
        int n = row[0];
        
        for (int k = 0; k < n - 2; k++) {
            double [] v = a[k];
            d[k] = v[k];
            
            double [] h_v = null;
            
            // householder works on a whole array, so the tail of row k from column k+1 is copied
            // out, reflected, and written back into the same columns by the copySub below.
            h_v = copySub(k + 1, v);
            
            e[k] = householder(h_v);
            
            copySub(h_v, k + 1, v);
            
            // A zero tail means the row is already in tridiagonal shape, and no update is applied
            // for this k.
            if (e[k] != 0.0) {
                // d[k+1..n-1] is borrowed as scratch for p = A v, built from the upper triangle
                // only. These entries are overwritten again by later steps and by the final
                // assignments after the loop.
                for (int i = k + 1; i < n; i++) {
                    double s = 0.0;
                    for (int j = k + 1; j < i; j++) {
                        s += a[j][i] * v[j];
                    }
                    for (int j = i; j < n; j++) {
                        s += a[i][j] * v[j];
                    }
                    d[i] = s;
                }
                
                h_v = null;
                h_v = copySub(k + 1, v);
                double [] h_d = null;
                h_d = copySub(k + 1, d);
                
                // t = v·p / 2 is used to form q = p - t v for the symmetric update A - v qᵀ - q
                // vᵀ.
                double t = innerproduct(h_v, h_d) / 2.0;
                
                // Rows are updated from the bottom up so that, when row i is updated, d[j] for
                // every j >= i already holds q rather than p. Ascending order would mix the two.
                for (int i = n-1; i > k; i--) {
                    double p = v[i];
                    double q = d[i] - t * p;
                    d[i] = q;
                    for (int j = i; j < n; j++) {
                        a[i][j] -= p * d[j] + q * v[j];
                    }
                }
            }
        }
        
        // The guards keep matrices of size 0 or 1 from indexing out of range; for n = 1 only d[0]
        // is set.
        if (n >= 2) {
            d[n-2] = a[n-2][n-2];
            e[n-2] = a[n-2][n-1];
        }
        if (n >= 1) {
            d[n-1] = a[n-1][n-1];
        }
        
        // Rebuilds a from the last row up as the accumulated product of the stored reflections.
        // Row k is read as a reflection vector while it updates the rows below it, and only after
        // that is it reset to the unit vector e_k. Reversing the order would read rows that were
        // already reset.
        for (int k = n-1; k >= 0; k--) {
            double [] v = a[k];
            
            if (k < n-2) {
                for (int i = k+1; i < n; i++) {
                    double [] w = a[i];
                    
                    double [] h_v = null;
                    h_v = copySub(k + 1, v);
                    double [] h_w = null;
                    h_w = copySub(k + 1, w);
                    
                    double t = innerproduct(h_v, h_w);
                    
                    for (int j = k+1; j < n; j++) {
                        w[j] -= t * v[j];
                    }
                }
            }
            
            for (int i = 0; i < n; i++) {
                v[i] = 0.0;
            }
            
            v[k] = 1.0;
        }
    }
    
    /**
     * Reads nine numbers in row-major order from args and prints the inverse row by row. Fewer
     * than nine arguments throws, and a singular matrix prints zeros.
     */
    public static void main(String [] args) {
        double [][] m = new double[3][3];
        m[0][0] = Double.parseDouble(args[0]);
        m[0][1] = Double.parseDouble(args[1]);
        m[0][2] = Double.parseDouble(args[2]);
        m[1][0] = Double.parseDouble(args[3]);
        m[1][1] = Double.parseDouble(args[4]);
        m[1][2] = Double.parseDouble(args[5]);
        m[2][0] = Double.parseDouble(args[6]);
        m[2][1] = Double.parseDouble(args[7]);
        m[2][2] = Double.parseDouble(args[8]);
        
        m = invert(m);
        
        System.out.println("m = ");
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                System.out.print(m[i][j] + ", ");
            }
            System.out.println("");
        }
        return;
    }
    
}
