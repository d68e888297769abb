package brivorio.math;

/**
 * Provides static methods useful for LU decomposition of matrices and
 * linear equation solving.
 *
 */

public final class MtLU{
   private MtLU(){}

   /**
    * Performs LU decomposition.  The diagonal elements of
    * the 'L' matrix are not stored.
    *
    * @param a the matrix to be decomposed
    * @param lu the decomposed matrix
    * @param ipvt row-permutation of lu relative to a
    * @return determinant of a
    */

   public final static double decompose(double[][] a, double[][] lu, int[] ipvt){
      // One-element arrays act as out-parameters for the row and column counts from checkMatrix.
      int[] row = new int[1];
      int[] col = new int[1];
      int nRow = row[0];
      int nCol = col[0];
      try{
         MtVecMath.checkMatrix(a,row,col);
         nRow = row[0];
         nCol = col[0];
         MtVecMath.checkMatrix(lu,row,col);
      }catch(IllegalArgumentException e){
         throw e;
      }
      // a must be square and lu the same size as a; ipvt must hold at least n entries.
      if(nRow!=nCol){
         throw new MtMismatchedSizeException("row permutation must be same dimension as matrix");
      }
      if(nRow!=row[0]){
         throw new MtMismatchedSizeException("row permutation must be same dimension as matrix");
      }
      if(nCol!=col[0]){
         throw new MtMismatchedSizeException("row permutation must be same dimension as matrix");
      }
      int n = nRow;
      double[] weight = new double[n];
      int j = 0;
      MtVecMath.copy(a,lu);
      double determinant = 0.0;

      // scale factor of each row is the inverse of its largest element
      for(int k = 0; k < n; k++){
         ipvt[k] = k;
         double u = 0.0;
         for(j = 0; j < n; j++){
            double t = Math.abs(lu[k][j]);
            if(t>u){
               u = t;
            }
         }
         // A row of zeros makes the matrix singular and fails before any elimination.
         if(u==0.0){
            throw new MtSingularMatrixException("cannot invert matrix");
         }
         weight[k] = 1.0/u;
      }
      determinant = 1.0;

      // elimination with scaled partial pivoting
      for(int k = 0; k < n; k++){
         double u = -1.0;
         for(int i = k; i < n; i++){
            int ii = ipvt[i];
            // Pivot size is relative to its row's largest element: 2 in a row whose maximum is 4
            // scores 0.5. That beats 3 in a row with maximum 10, which scores 0.3.
            double t = Math.abs(lu[ii][k])*weight[ii];
            if(t>u){
               u = t;
               j = i;
            }
         }
         // Rows of lu never move; ipvt[k] names the physical row used as the k-th pivot. Each swap
         // flips the determinant's sign.
         int ik = ipvt[j];
         if(j!=k){
            ipvt[j] = ipvt[k];
            ipvt[k] = ik;
            determinant = -determinant;
         }
         u = lu[ik][k];
         determinant *= u;
         if(u==0.0){
            throw new MtSingularMatrixException("cannot invert matrix");
         }
         for(int i = k+1; i < n; i++){
            int ii = ipvt[i];
            // The multiplier is stored where the eliminated entry was, forming L below the
            // diagonal; L's diagonal ones are implied.
            double t = lu[ii][k] /= u;
            for(j = k+1; j < n; j++){
               lu[ii][j] -= t*lu[ik][j];
            }
         }
      }
      return determinant;
   }
   
   /**
    * Performs forward and backward substitution to calculate the
    * solution from a given RHS vector.
    *
    * @param lu input LU matrix from decompose()
    * @param b vector on the right side of the matrix equation
    * @param ipvt permutation of rows
    * @param x modified solution vector; allocated if null
    * @see #solve(double[][],double[],double[])
    */

   private final static double[] solve(double[][] lu, double[] b, int[] ipvt, double[] x){
      // lu and b are read through ipvt, but x comes out in natural order.
      int n = lu.length;
      if(x==null){
         x = new double[n];
      }
      // forward substitution
      for(int i = 0; i < n; i++){
         int ii = ipvt[i];
         double t = b[ii];
         for(int j = 0; j < i; j++){
            t -= lu[ii][j]*x[j];
         }
         // No division here because L has an implied unit diagonal.
         x[i] = t;
      }
      // backward substitution
      for(int i = n-1; i >= 0; i--){
         double t = x[i];
         int ii = ipvt[i];
         for(int j = i+1; j < n; j++){
            t -= lu[ii][j]*x[j];
         }
         x[i] = t/lu[ii][i];
      }
      return x;
   }

   /**
    * Solves a linear equation system.
    * The resulting LU matrix is NOT returned.
    *
    * @param a input nxn non-singular matrix
    * @param b vector on the right side of the matrix equation
    * @param x modified vector for solution; allocated if null
    */

   public final static double[] solve(double[][] a, double[] b, double[] x){
      int n = a.length;
      int[] ipvt = new int[n];
      double[][] lu = new double[n][n];
      // Each call decomposes a again; a singular a throws MtSingularMatrixException.
      decompose(a,lu,ipvt);
      return solve(lu,b,ipvt,x);
   }
}
