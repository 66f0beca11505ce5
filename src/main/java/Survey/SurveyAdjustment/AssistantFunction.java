package Survey.SurveyAdjustment;

import Survey.SurveyMath.AngleDist;
import Tools.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Class:AssistantFunction
 * @Description:辅助工具类，封装辅助功能的类
 */

public class AssistantFunction {

    /**
     * Values of Qmark accepted by Wi; any other value gives weight 1.
     */
    private static final int IGG1 = 0;
    private static final int IGG3 = 1;
    private static final int Huber = 2;

    /**
     * @Function:    ij
     * @Description: 根据行列值得到对称阵压缩存储的一维数组下标值
     * @Input: i:矩阵行
     *         j:矩阵列
     * @Return:int 一维数组下标值
     * @Others:
     */
    public static int ij (int i, int j)
    {
        // Symmetric matrices are stored as the lower triangle row by row. An n×n matrix needs
        // n(n+1)/2 doubles, and (i, j) and (j, i) share one slot. Example: ij(2, 1) = 2 + 2·3/2 −
        // 1 = 4, after the slots for (0,0), (1,0), (1,1) and (2,0).
        if( i<j ) {
            int tmp = i;
            i = j;
            j = tmp;
        }
        i++;j++;
        return ( j + ( i - 1 ) * ( i ) / 2 ) - 1;
    }

    /**
     * @Function:    Calculate_q
     * @Description: 计算二次型 v^T * Qxx * v
     * @Input: Qxx:协因数阵
     *         v: 平差值
     *         n: 个数
     * @Return:double q
     * @Others:
     */
    public static double Calculate_q(double[] Qxx, double[] v,int n)
    {
        int i=0,j=0;//计数器
        double q = 0;
        // Runs over the full n×n square, so each off-diagonal term is counted twice, as the
        // quadratic form requires. Qxx must hold at least n(n+1)/2 entries.
        for( i = 0; i < n; i++ )
        {
            for( j = 0; j < n; j++ )
            {
                q += Qxx[ ij( i,j ) ] * v[i]*v[j];
            }
        }
        return q;
    }
    /**
     * @Function:    Calculate_q
     * @Description: 按指定下标计算二次型 v^T * Qxx * v
     * @Input: Qxx:协因数阵
     *         v: 平差值
     *         index:指定下标
     *         n: 个数
     * @Return:double q
     * @Others:
     */
    public static double Calculate_q(double[] Qxx, double[] v,int index[], int n)
    {
        int i=0,j=0;//计数器
        double q = 0;
        for( i = 0; i < n; i++ )
        {
            for( j = 0; j < n; j++ )
            {
                // v[i] pairs with row and column index[i] of Qxx, so this evaluates the form on
                // the submatrix that index picks. index needs n entries.
                q += Qxx[ ij(index[i],index[j]) ] * v[i]*v[j];
            }
        }
        return q;
    }

    /**
     * @Function:    dms_rad
     * @Description: 角度单位转换
     * @Input:  a: 角度
     * @Return:double 弧度
     * @Others:
     */
    public static double dms_rad( double a)
    {
        // Input is packed as degrees·10000 + minutes·100 + seconds, and AngleDist.pho is seconds
        // per radian. Example: 301530.0 (30°15′30″) → 108930″ → about 0.5281075 rad. The small
        // nudges keep floating-point noise just below a degree or minute boundary from truncating
        // one unit low.
        double  fSign = a<0 ? -1:1;
        double fTmp = Math.abs(a);

        int  b1 = (int)(( fTmp + 0.00001 ) / 10000.0 );
        double fTmpD = fTmp - b1 * 10000.0;
        // Runs only when the nudge pushed b1 past the value. A unit is borrowed back so the
        // remainder stays non-negative.
        if( fTmpD < 0 ) {
            b1 = b1 - 1;
            fTmpD = fTmpD + 10000.0;
        }
        int  b2 = (int) ( ( fTmpD + 0.00001 ) / 100.0 );
        fTmpD = fTmpD - b2 * 100;
        if( fTmpD < 0 )
        {
            b2 = b2 - 1;
            fTmpD = fTmpD + 100;
        }
        return fSign * (b1* 3600.0 + b2 * 60.0 + fTmpD) / AngleDist.pho;
    }
    /**
     * @Function:    rad_dms
     * @Description: 角度单位转换-弧度转成度
     * @Input:  a: 弧度
     * @Return:double 度
     * @Others:
     */
    public static double rad_dms(double a) {
        // Inverse of dms_rad. It returns the same packed degrees·10000 + minutes·100 + seconds
        // form, not decimal degrees. Example: 0.5281075 rad → about 301530.0.
        double fTmp = a* AngleDist.pho;   //弧度转为秒

        double fSign = fTmp < 0 ? -1: 1;

        fTmp = Math.abs(fTmp);
        int  b1 = (int)(( fTmp +0.0 ) / 3600.0 + 0.0000001);
        double fTmpD = fTmp - b1 * 3600.0;
        if( fTmpD < 0 )
        {
            b1 = b1 - 1;
            fTmpD = fTmpD + 3600.0;
        }
        int  b2 = (int) ( fTmpD / 60.0 + 0.0001 );
        fTmpD = fTmpD - b2 * 60.0;
        if( fTmpD < 0 )
        {
            b2 = b2 - 1;
            fTmpD = fTmpD + 60.0;
        }
        return fSign * (b1*10000.0 + b2*100.0 + fTmpD);
    }
    /**
     * @Function:    Calculate_BQBT
     * @Description: 计算 B*Q*B^T（结果按对称阵压缩存储）
     * @Input:  Err_Matrix_F:系数阵系数阵B
     *          Qxx:协因阵Qvv
     *          k:平差值个数
     *          m:控制点个数
     * @Return:double[]BQBT
     * @Others:
     */
    public static double[] Calculate_BQBT(double[] Err_Matrix_F,double[] Qxx, int k,int m )
    {
        // B is k×m row-major (B[i·m+p]) and Qxx is a packed m×m matrix. The k×k result is
        // symmetric, so only j ≤ i is computed and stored packed. Cost grows as k²·m².
        int i, j, q, p;
        double s;
        //k:平差值个数
        //m:控制点个数
        int Count = (k+1)*k/2;
        double BQBT[] = new double[Count];

        for (i = 0; i < k; i++)
        {
            for (j = 0; j <= i; j++)
            {//变量定义
                s = 0;
                for (p = 0; p < m; p++)
                {
                    for (q = 0; q < m; q++)
                    {
                        s += Err_Matrix_F[i*m+p] * Qxx[ij(p,q) ] * Err_Matrix_F[j*m+q];
                    }
                }
                // The array is freshly zeroed, so += acts as plain assignment.
                BQBT[ij(i,j)] += s;
            }

        }
        return BQBT;
    }
    /**
     * @Function:    PrintM
     * @Description: 打印数组（对称阵/单个数组）
     * @Input:  pathName:文件路径
     *          a: 数组
     *          n:数组个数
     *          ColWidth:每行占多少列
     *          FmtS:格式
     *          str:输入字符
     *          flag:标识
     * @Return: null
     * @Others:
     */
    public static void PrintM(String pathName, double[] a,int n,int ColWidth,String FmtS,String str,boolean flag) {
        String strData = "";
        int i, fre;

        if(null == FmtS || FmtS.equals("")){
            FmtS = "%12.3f";
        }
        List<String> printstring=new ArrayList<String>();
        if(null != str && !str.equals("")) {
            strData="\r\n" + str;
            printstring.add(strData);
        }
        for (i = 0,fre = 0; i < n; i++) {
            // ColWidth must be positive, because 0 makes i % ColWidth throw ArithmeticException. A
            // new row starts every ColWidth values, numbered from 1 when flag is set.
            if (i % ColWidth == 0) {
                fre += 1;
                if(flag) {
                    strData = "\r\n"+ String.format("%3d", fre);
                }
                else
                {
                    strData = "\r\n";
                }
                printstring.add(strData);
            }
            strData = String.format(FmtS, a[i]);
            printstring.add(strData);
        }
        strData = "\r\n";
        printstring.add(strData);
        FileHelper.SaveStringNoChangeLine(pathName,printstring,true);
    }

    /**
     * @Function: PrintM2
     * @Description: 打印下三角压缩存储的对称阵
     * @Input: pathName:文件路径
     *           a: 数组
     *           n:数组个数
     *           ColWidth:每行占多少列
     *           FmtS:格式
     *           str:输入字符
     *           flag:标识
     * @Return: null
     * @Others:
     */
    public static void  PrintM2( String pathName, double[] a,int n,int ColWidth,String FmtS,String str,boolean flag)
    {

        if(FmtS == null || FmtS.equals("")){
            FmtS = "%12.3f";
        }
        String strData;
        List<String> printstring=new ArrayList<String>();
        if(null != str && !str.equals("")) {
            strData = "\r\n" + str;
            printstring.add(strData);
        }
        // k walks a in storage order, matching ij: row i prints its i+1 packed values, so a needs
        // n(n+1)/2 entries. Long rows wrap after every ColWidth values, and a ColWidth of 0 throws
        // once a row has a second value.
        for (int i = 0, k = 0; i < n; i++) {
            if(flag) {
                strData = "\r\n" + String.format("%3d", ( i + 1 ));
            }
            else{
                strData = "\r\n";
            }
            printstring.add(strData);
            for (int j = 0; j <= i; j++, k++) {
                if ((j > 0) && (j % ColWidth == 0))// 换行位置
                {
                    strData = "\r\n" ;
                    printstring.add(strData);
                }
                strData = String.format(FmtS,a[k]);
                printstring.add(strData);
            }
        }
        strData = "\r\n";
        printstring.add(strData);
        FileHelper.SaveStringNoChangeLine(pathName,printstring,true);
    }

    /**
     * @Function: PrintEquation
     * @Description: 打印误差方程
     * @Input: pathName:文件路径
     *           B:B阵
     *           L:L阵
     *           err_n:误差方程
     *           k:平差值个数
     *           FmtS:格式
     *           str:输入字符
     * @Return: null
     * @Others:
     */
    public static void  PrintEquation( String pathName, double[] B, double[] L, int err_n, int k,String FmtS,String str)
    {

        if(FmtS == null || FmtS.equals("")){
            FmtS = "%12.3f";
        }
        String strData;
        List<String> printstring=new ArrayList<String>();
        if(null != str && !str.equals("")) {
            strData = "\r\n" + str;
            printstring.add(strData);
        }
        // Each row prints the k coefficients B[i·k] to B[i·k+k−1], followed by L[i].
        for (int i = 0; i < err_n; i++) {
            strData = "\r\n" + String.format("%3d", ( i + 1 ));
            printstring.add(strData);
            for (int j = 0; j < k; j++) {
                strData = String.format(FmtS,B[i*k+j]);
                printstring.add(strData);
            }
            strData =  String.format(FmtS,L[i]);
            printstring.add(strData);
        }
        printstring.add("\r\n");
        FileHelper.SaveStringNoChangeLine(pathName,printstring,true);

    }

    /**
     * @Function: inverse
     * @Description: 对称矩阵求逆
     * @Input:
     *           a:待求逆矩阵
     *           n:拟合参数个数
     * @Return: true or false
     * @Others:
     */
    public static boolean inverse(double[] a,int n)
    {
        // Inverts a packed symmetric n×n matrix in place; a needs n(n+1)/2 entries. Each pass
        // pivots on a[0] and shifts the triangle up one row, moving the pivot row to the end.
        // After n passes, the inverse is back in the original order.
        int nk=0, k=0, j=0, i=0, m=0;
        double w = 0,p = 0;
        double[] b = new double[n];
        for (k = 0; k < n; k++)
        {
            // Stops when the pivot is negligible next to 1.0. The test is absolute, so its outcome
            // depends on the matrix's scale. On false, a is left partly overwritten.
            if (a[0] + 1.0 == 1.0)
            {
                return false;
            }
            w = a[0];
            m = n - k-1;
            for (i = 1; i < n; i++)
            {
                nk = i * ( i+1 )/2;
                p = a[nk];
                if (i<=m)
                {
                    b[i] = -p / w;
                }
                else
                {
                    b[i] = p / w;
                }
                for (j = 1; j <= i; j++)
                {
                    a[(i-1) * ( i )/2 + j-1] = a[nk+j] + b[j] * p;
                }
            }
            for (i = 1; i < n; i++)
            {
                a[( n-1) * (n)/2 + i-1] = b[i];
            }
            a[(n + 1)*(n)/2 -1 ] = 1.0 / w;
        }
        return true;
    }

    /**
     * @Function: Wi
     * @Description: 按抗差权函数计算权
     * @Input:
     *           Qmark:权函数方法
     *           error：观测值变化量
     *           k0:
     *           k1:
     * @Return: weight权
     * @Others:
     */
    public static double Wi(int Qmark,double error,double k0,double k1) {
        // Weight by |error|: 1 up to k0. IGG1 and IGG3 give 0 beyond k1, while Huber ignores k1.
        // Example with k0 = 1.5, k1 = 2.5, error 2: IGG1 → 0.75, IGG3 → 0.75·0.5² = 0.1875, Huber
        // → 0.75.
        int type = Qmark;
        double pW = 0;     //权
        double pAbsError = Math.abs(error); // 绝对值
        // 按不同的方法确定权函数

        switch (type) {

            case IGG1: { // IGG1函数		取 k0 = 1.5    k1 = 2.5
                if (pAbsError <= k0)
                    pW = 1.0;
                else if (pAbsError > k1)
                    pW = 0;
                else
                    pW = k0 / pAbsError;
                break;
            }
            case IGG3: {
                //IGG3函数		一般取 k0 = 1.0 - 1.5    k1 = 2.5 - 3.5
                if (pAbsError <= k0) pW = 1.0;
                else if (pAbsError > k1) pW = 0;
                else {
                    double temp = (k1 - pAbsError) / (k1 - k0);
                    pW = k0 / pAbsError * temp * temp;
                }
                break;
            }
            case Huber: {
                //Huber函数					取 k = 1.1 - 2.0
                if (pAbsError <= k0) pW = 1.0;
                else pW = k0 / pAbsError;
                break;
            }
            default:
                pW = 1.0;
                break;
        }

        // 返回权值
        return pW;
    }

    /**
     * @Function: Median
     * @Description: 求中位数
     * @Input: a:
     *           n:
     *           flag：
     * @Return: nTh中间值
     * @Others:
     */
    public static double Median(double[] a,int n,boolean flag)
    {
        //a 长度为 n ，flag = true绝对值排序，否则 数排序
        int i, j, h;
        double temp;
        // Sorts a copy, so a is unchanged; flag sorts absolute values. Even n averages the two
        // middle values, so {3, −1, 2, −5} gives 2.5 with flag and 0.5 without. n = 0 throws
        // ArrayIndexOutOfBoundsException.
        double [] b = new double[n];	// 先将数组a拷贝到b，排序后结果放入b，a保持不变
        // 如果flag=true，进行数据绝对值的排序
        if (true == flag)
        {
            for (i = 0; i < n; i++)
            {
                b[i] = Math.abs(a[i]);
            }
        }
        else//否则不进行数据绝对值的排序
        {
            for (i = 0; i < n; i++)
            {
                b[i] = a[i];
            }
        }
        // 开始排序
        for (h = n / 2; h > 0; h /= 2)
        {

            for (i = h; i <= n - 1; i++)                // 希尔排序，将数组b从小到大排序
            {
                temp = b[i];
                for (j = i - h; ((j >= 0) && (b[j] > temp)); j = j - h)
                {
                    b[j + h] = b[j];
                }
                b[j + h] = temp;
            }
        }
        // 确定中间值，由于数据可能是奇数个，也可能是偶数个，要分别进行处理
        int m = n / 2;
        double nTh;
        if (1 == n % 2)		// 为奇数
        {
            nTh = b[m];
        }
        else			// 为偶数
        {
            nTh = (b[m] + b[m - 1]) / 2.0;
        }
        return  nTh;
    }

}
