/*
 * Adjusts a levelling network: observed height differences between named points, weighted from
 * route lengths, become adjusted heights, residuals and standard errors. An InputData overload,
 * fed by a token file or by CDataChange structures, fills the shared arrays and the name table;
 * known points always get the first indices, and every later step reads those arrays. Each
 * adjustment method first runs ca_H0 for approximate heights, then loops over ca_ATPA, a
 * method-specific change to the normal matrix, ca_dX and ca_V; ca_dX leaves the inverted matrix in
 * ATPA, and the result writers read it as cofactors. Loop and line closures are checked separately
 * through a shortest-path search over route lengths. Results are appended to a text file, returned
 * through StringReference, or collected in an LsAdjustResult.
 */
package Survey.SurveyAdjustment;

import Survey.DINI.DeltaHeightData;
import Survey.DINI.HeightAdjustResult;
import Survey.DINI.KnowHeightPoint;
import Survey.DINI.LoopClosureData;
import Survey.DINI.LsAdjustResult;
import Survey.DINI.ObservationAdjustData;
import Survey.DataBase.ReadTextData;

import Tools.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in public fields shared between methods, so one instance holds one network at a
 * time. An InputData overload, called directly or by a path-taking overload, must run before any
 * closure, adjustment or print method, and a second call replaces the network arrays.
 */
public class CLevelNetAdjust
{
    /**
     * PrintData, PrintResult(String) and GetLoopClosure add to its lists. The five-argument
     * LS_Adjustment replaces it with the caller's holder; the other paths fill this one.
     */
    LsAdjustResult lsAdjustResult=new LsAdjustResult();
	/**
	 * Read by InputData and ResetQSMI whenever weights are filled; the text-file InputData does
	 * not set it, so on that path it must be assigned before the call.
	 */
	public boolean Qtype=false; //true:Q=S^2   false:Q=S

    public int m_Lnumber=0;       //路线数
    public int m_Pnumber=0;       //总点数
    /**
     * Known points occupy indices 0 to m_knPnumber-1 in Pname and Height because both InputData
     * overloads register them before any route; ca_H0, PrintData and the 1e30 constraint loops
     * depend on that order.
     */
    public int m_knPnumber;      //已知点数
    /**
     * Set by Quasi_Stable from the first token of the stable-point file and used there as the
     * divisor in 1/m_StablePnumber.
     */
    public int m_StablePnumber=0;      //拟稳点数

    /**
     * Indexed by point number: InputData loads the known heights, ca_H0 marks unknown ones with
     * -9999.9 and then fills approximate values, and ca_dX adds each correction in place, so after
     * an adjustment it holds adjusted heights.
     */
    public  double[] Height;    //高程
    public  int []  StartP;      //始点
    public  int[] EndP;       //终点
    /**
     * Indexed by route, like StartP, EndP, Length, P and V; L[i] is the height of EndP[i] minus
     * that of StartP[i], which is how ca_ATPA and ca_V use it.
     */
    public  double[] L;      //观测高差
    /**
     * Route weights; DataSnooping sets the weight of each rejected observation to zero, and that
     * stays in the array until ResetQSMI or InputData refills it.
     */
    public  double[] P;      //权
    /**
     * A-posteriori value, recomputed from [pvv] and the redundancy on every adjustment pass and
     * multiplied into the standard errors of the result tables.
     */
    public double m_mu;        //单位权中误差
    /**
     * A-priori value from the input; it scales the closure tolerances and the standardized
     * residuals in DataSnooping, not the result tables.
     */
    public double m_Sigma;            //单位权观测值中误差
    public double []  Length;
    /**
     * Residuals V[i] = Height[EndP[i]] - Height[StartP[i]] - L[i], filled by ca_V.
     */
    public  double [] V;
    /**
     * Normal matrix with (m_Pnumber+1)*m_Pnumber/2 entries, the size of one triangle of a
     * symmetric matrix; element (i,j) is reached through AssistantFunction.ij. ca_ATPA builds it,
     * and ca_dX replaces it with its inverse, which the result writers read as cofactors.
     */
    public  double [] ATPA;
    /**
     * Right-hand side of the normal equations, one entry per point, built by ca_ATPA.
     */
    public  double []  ATPL;
    /**
     * Corrections from the latest ca_dX call; the result writers subtract them from Height to show
     * the heights from before that last step.
     */
    public  double []  dX;
    public String [] Pname;     //点名
    /**
     * 1 marks a point named in the stable-point file and 0 any other; allocated by Quasi_Stable.
     */
    public  int []  IsStable;      //拟稳点选择
    /**
     * Significance level copied from the precision structure; only the four-argument DataSnooping
     * reads it, and the other overloads take alpha as a parameter.
     */
    public double Alhpa;       //显著水平 α

    /**
     * Default output file: the constructor clears it and the methods without an explicit path
     * append to it. Several methods also send failure messages here even when they were given
     * another path.
     */
    public String resultfp;//记录文件位置


    /**
     * Deletes an existing file at fp, so the appends made by later calls start from an empty file;
     * a directory at that path is left in place.
     */
    public CLevelNetAdjust(String fp)
    {
        this.resultfp=fp;
        File file = new File(resultfp);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * Returns the index of an already registered name, or places the name in the first empty slot.
     * Indices are therefore handed out in order of first appearance, which is what puts known
     * points first. It returns -1 when a new name finds no empty slot.
     */
    private int GetStationNumber(String str)    //根据点名从点名框中获得点号。如果没有此点，则添加新点到点名框
    {
        int i=0;
        for (i = 0; i < m_Pnumber; i++) {
            // Names are filled from index 0 without gaps, so the first null marks both the end of
            // the registered names and the slot for a new one.
            if(Pname[i]==null){
                break;
            }
            if (Pname[i].equals(str))	return i;
        }

        // i reaches m_Pnumber only when every slot already holds a name different from str.
        if (i < m_Pnumber) {
            Pname[i]=str;
            return i;
        }
        //点名框已满时，返回-1
        FileHelper.SaveString(resultfp,"点名错误，程序中断执行！",true);
        return -1;
    }

    /**
     * Recomputes every weight from Length under the current Qtype, which also restores the zero
     * weights DataSnooping leaves on rejected observations. Example: Length 2 km gives P = 0.5, or
     * 0.25 when Qtype is true.
     */
    public void ResetQSMI()   //重新确定权
    {
        for (int i=0;i<m_Lnumber;i++)   //权采用路线长的倒数（Qtype为真时为路线长平方的倒数）
        {
            if (Qtype)    P[i]=1.0/Length[i]/Length[i];
            else        P[i]=1/Length[i];
        }

    }



    /**
     * Loads the network from in-memory structures and also takes m_Sigma, Qtype and Alhpa from
     * precision; points with isVKnown equal to 1 count as known.
     */
    public void InputData(CDataChange.TMPrecisionDataStruct precision,CDataChange.TMdetaHDataStruct[] Hdata,CDataChange.TMPointDataStruct[] Pdata)
    {
        int knP=0;
        for (int i=0;i<Pdata.length;i++){
            if (Pdata[i].isVKnown==1)    knP++;
        }
        m_Lnumber=Hdata.length;
        m_Pnumber=Pdata.length;
        m_knPnumber = knP;

        Height =new double[m_Pnumber];  //高程
        dX =new double[m_Pnumber];   //高程改正数
        // Example: 4 points give (4+1)*4/2 = 10 entries.
        ATPA =new double[(m_Pnumber+1)*m_Pnumber/2];  //法方程系数
        ATPL =new double[m_Pnumber];               //法方程常数项

        StartP =new int[m_Lnumber];    //路线始点
        EndP =new int[m_Lnumber];      //路线终点
        L =new double[m_Lnumber];      //观测高差
        V =new double[m_Lnumber];      //观测高差改正数
        P =new double[m_Lnumber];      //观测值权
        Length =new double[m_Lnumber];      //路线长

        m_Sigma=precision.m_Sigma;
        Qtype=precision.Qtype;
        Alhpa=precision.Alhpa;

        Pname=new String[m_Pnumber];  //点名
        for (int i=0;i<m_Pnumber;i++) {
            Pname[i]=null;
        }

       int PID;
        // Only known points are registered in this pass, so they take indices 0 to knP-1 in Pdata
        // order before any route adds the rest.
        for (int i=0;i<m_Pnumber;i++)
        {
            if (Pdata[i].isVKnown ==1)
            {
                PID=GetStationNumber(Pdata[i].pointname);
                Height[PID]=Pdata[i].H;
            }
        }

        // A route end not seen before takes the next free slot, so unknown points are numbered by
        // first appearance in Hdata, not by their place in Pdata.
        for (int i=0;i<m_Lnumber;i++)
        {
            StartP[i]=GetStationNumber(Hdata[i].PointFrom);
            EndP[i]=GetStationNumber(Hdata[i].PointTo);
            L[i]=Hdata[i].detaH;
            Length[i]=Hdata[i].dist;
            // Uses the Qtype just copied from precision; a zero dist yields an infinite weight
            // through double division.
            if (Qtype) P[i]=1.0/Length[i]/Length[i];
            else P[i]=1.0/Length[i];
        }
    }

    /**
     * Reads the text file token by token in this order: route count, point count, known-point
     * count, a-priori sigma, a name and height per known point, then start name, end name, height
     * difference and length per route. Qtype is not read from the file.
     */
    public void InputData(String path)
    {
        int PID=0;     //点号
        ReadTextData ReadTextData=new ReadTextData(path) ; //数据文件输入流
        m_Lnumber= Integer.parseInt(ReadTextData.GetNextData());   //观测数目
        m_Pnumber= Integer.parseInt(ReadTextData.GetNextData());   //总点数
        m_knPnumber=Integer.parseInt(ReadTextData.GetNextData());   //已知点数

        Height =new double[m_Pnumber];  //高程
        dX =new double[m_Pnumber];   //高程改正数
        ATPA =new double[(m_Pnumber+1)*m_Pnumber/2];  //法方程系数
        ATPL =new double[m_Pnumber];               //法方程常数项

        StartP =new int[m_Lnumber];    //路线始点
        EndP =new int[m_Lnumber];      //路线终点
        L =new double[m_Lnumber];      //观测高差
        V =new double[m_Lnumber];      //观测高差改正数
        P =new double[m_Lnumber];      //观测值权
        Length =new double[m_Lnumber];      //路线长

        m_Sigma= Double.valueOf(ReadTextData.GetNextData());

        Pname=new String[m_Pnumber];  //点名
        for (int i=0;i<m_Pnumber;i++) {
            Pname[i]=null;
        }

        for (int i=0;i<m_knPnumber;i++)
        {
            // Known points are read before any route, which gives them indices 0 to m_knPnumber-1.
            PID=GetStationNumber(ReadTextData.GetNextData());  //读入点名字符串
            Height[PID]= Double.valueOf(ReadTextData.GetNextData());  //读入点高程
        }

        for (int i=0;i<m_Lnumber;i++)
        {
            StartP[i]=GetStationNumber(ReadTextData.GetNextData());
            // A -1 means the name table was full; the method writes the error, releases the reader
            // and returns, and later routes keep zero values.
            if (StartP[i]<0) {
                List<String> str=new ArrayList<String>();
                str.add("数据文件错误：");
                str.add(String.format("第%d个高差的起始点名为空!", i+1));
                FileHelper.SaveString(resultfp,str,true);
                ReadTextData.Release();
                return ;
            }
            EndP[i]=GetStationNumber(ReadTextData.GetNextData());
            if (EndP[i]<0) {
                List<String> str=new ArrayList<String>();
                str.add("数据文件错误：");
                str.add(String.format("第{0}个高差的终点点名为空!", i+1));
                FileHelper.SaveString(resultfp,str,true);
                ReadTextData.Release();
                return ;
            }
            L[i]= Double.valueOf(ReadTextData.GetNextData());
            Length[i]= Double.valueOf(ReadTextData.GetNextData());
            if (Qtype) P[i]=1.0/Length[i]/Length[i];
            else P[i]=1.0/Length[i];
        }
        // The reader is released on this normal path as well as on each early return.
        ReadTextData.Release();
    }




    /**
     * Writes the input listing to resultfp through the String overload, with the same additions to
     * lsAdjustResult.
     */
    public void PrintData()    //打印输入数据
    {
        PrintData(this.resultfp);
    }

    /**
     * Writes the input summary to resultfile and, on every call, appends the known points and
     * observations to lsAdjustResult, so a second call duplicates those entries.
     */
    public void PrintData(String resultfile)    //打印单一水准测量数据文件
    {
        // Total of all route lengths, shown in km by the header.
        double Lsum = 0;
        for(int i=0;i<Length.length;i++)
        {
            Lsum+= Length[i];
        }

        List<String> str=new ArrayList<String>();
        str.add(String.format(" \r\n\r\n\r\n 观测值总数: %d\r\n 总点数: %d\r\n 已知点数: %d\r\n", m_Lnumber, m_Pnumber, m_knPnumber));
        str.add(String.format(" 观测值路线长(km):%.3f\r\n", Lsum));

        str.add(String.format(" 验前单位权中误差(m)：%.5f\r\n", m_Sigma));
        str.add(String.format("\r\n\r\n   已知高程:\r\n"));
        str.add(String.format("\r\n序号          点名          高程(m)\r\n"));

        // Indices below m_knPnumber hold exactly the known points only because InputData registers
        // them first.
        for (int i = 0; i < m_knPnumber; i++) {
            KnowHeightPoint knowHeightPoint = new KnowHeightPoint();
            knowHeightPoint.pointName=this.Pname[i];
            knowHeightPoint.height=this.Height[i];
            lsAdjustResult.KnowHeightPoints.add(knowHeightPoint);
            
            str.add(String.format("\r\n %d %15s  ", i + 1, this.Pname[i]));
            str.add(String.format("%15.5f  ", this.Height[i]));
        }
        str.add(String.format("\r\n\r\n   高差观测值:\r\n"));
        str.add(String.format("\r\n       序号       起点        终点        高差(m)          距离(km)\r\n"));

        for (int i = 0; i < m_Lnumber; i++) {
            DeltaHeightData deltaHeightData = new DeltaHeightData();
            deltaHeightData.index=i;
            // StartP and EndP hold indices into Pname, so names are looked up rather than stored
            // per route.
            deltaHeightData.startPoint=this.Pname[this.StartP[i]];
            deltaHeightData.endPoint=this.Pname[this.EndP[i]];
            deltaHeightData.deltaH=this.L[i];
            deltaHeightData.distance=this.Length[i];
            lsAdjustResult.DeltaHeightDatas.add(deltaHeightData);

            str.add(String.format("\r\n %10d %10s  %10s", i + 1, this.Pname[this.StartP[i]], this.Pname[this.EndP[i]]));
            str.add(String.format("%15.5f  %15.3f", this.L[i], this.Length[i]));
        }
        str.add(String.format("\r\n\r\n   高差观测值:\r\n"));

        FileHelper.SaveStringNoChangeLine(resultfile,str,true);
    }

    //类似于PrintData()，以字符串返回
    public String GetInitData()
    {
        // Builds the same text as PrintData but writes nothing and leaves lsAdjustResult
        // untouched.
        double Lsum = 0;
        for(int i=0;i<Length.length;i++)
        {
            Lsum+= Length[i];
        }

        String Records = "";

        //总的条件
        Records += String.format(" \r\n\r\n\r\n 观测值总数: %d\r\n 总点数: %d\r\n 已知点数: %d\r\n", m_Lnumber, m_Pnumber, m_knPnumber);
        Records += String.format(" 观测值路线长(km):%.3f\r\n", Lsum);

        Records += String.format(" 验前单位权中误差(m)：%.5f\r\n", m_Sigma);

        //已知高程
        Records += String.format("\r\n\r\n   已知高程:\r\n");
        Records += String.format("\r\n序号          点名          高程(m)\r\n");
        for (int i = 0; i < m_knPnumber; i++)
        {
            Records += String.format("\r\n %d %15s  ", i + 1, this.Pname[i]);
            Records += String.format("%15.5f  ", this.Height[i]);
        }

        //高差数据
        Records += String.format("\r\n\r\n   高差观测值:\r\n");
        Records += String.format("\r\n       序号       起点        终点        高差(m)          距离(km)\r\n");

        for (int i = 0; i < m_Lnumber; i++)
        {
            Records += String.format("\r\n %10d %10s  %10s", i + 1, this.Pname[this.StartP[i]], this.Pname[this.EndP[i]]);
            Records += String.format("%15.5f  %15.3f", this.L[i], this.Length[i]);
        }
        Records += String.format("\r\n\r\n   高差观测值:\r\n");

        return Records;



    }



    /**
     * Gives every unknown point an approximate height by spreading known heights along the routes,
     * pass after pass, until all are set. It overwrites every unknown height, so it also discards
     * the results of any earlier adjustment on this instance.
     */
    public  boolean ca_H0()   //计算高程初值（估计初值），应保证所有点都有概略高程
    {
        // -9999.9 marks an unset height; the tests treat heights above -9999.0 as set and those
        // below it as unset.
        for (int i=m_knPnumber;i<m_Pnumber;i++) Height[i]=-9999.9;

        int Pi,Pj,ItNum=1;
        // n keeps counting across passes, and each unknown point is counted once, because a route
        // only fills an end that is still unset while its other end is set.
        int n=0; //已算出概略高程的点数（各次遍历累计）

        while (true)
        {
            for (int i=0;i<m_Lnumber;i++)
            {
                Pi=StartP[i];
                Pj=EndP[i];
                // Example: known A at 100.000 and a route A to B with L = 1.250 give B = 101.250;
                // were the route stored B to A, the else branch gives B = 100.000 - 1.250 =
                // 98.750.
                if ((Height[Pi]>-9999.0)&&(Height[Pj]<-9999.0))
                {
                Height[Pj]=Height[Pi]+L[i];
                n++;
                }
                else if ((Height[Pi]<-9999.0)&&(Height[Pj]>-9999.0))
                {
                    Height[Pi]=Height[Pj]-L[i];
                    n++;
                }
            }
            // Example: with A known and routes stored C to B, then B to A, the first pass fills
            // only B and the second fills C, so it returns true after two passes.
            if (n==m_Pnumber-m_knPnumber)  return true;    //所有待定点的高程计算完毕
            // Any pass that leaves a reachable point unset still fills at least one point, so once
            // the passes outnumber the unknown points, the remaining ones have no route chain to a
            // known height.
            if (ItNum>m_Pnumber-m_knPnumber)
            {
                List<String> str=new ArrayList<String>();
                str.add("\r\n\r\n下列点无法计算出概略高程:\r\n");
                for (int i=0;i<m_Pnumber;i++)
                {
                    if (Height[i]<-9999.0) {
                        str.add(String.format("\r\n%s", Pname[i]));
                    }
                }
                str.add("近似高程计算失败");
                FileHelper.SaveStringNoChangeLine(resultfp,str,true);
                return false;
            }
            ItNum++;
        }
    }

    /**
     * Fills ATPA and ATPL from scratch for the observation equations linearised at the current
     * heights. Known points get no special treatment here, so each caller adds its own constraint
     * or datum to ATPA afterwards.
     */
    private void ca_ATPA()  //计算法方程系数阵和常数阵，其中暂未考虑已知点权阵
    {
        int PI,PJ;
        double f;
        // Both arrays are cleared because the loop below only accumulates.
        for (int i=0;i<(m_Pnumber+1)*m_Pnumber/2;i++) ATPA[i]=0;
        for (int i=0;i<m_Pnumber;i++) ATPL[i]=0;

        for (int i=0;i<m_Lnumber;i++)
        {
            PI=StartP[i];
            PJ=EndP[i];
            // f is observed minus computed height difference. Example: heights 10.000 and 11.000,
            // L = 1.002 and P = 0.5 give f = 0.002, so ATPL[PI] falls by 0.001 and ATPL[PJ] rises
            // by 0.001.
            f=L[i]-(Height[PJ]-Height[PI]); //常数项
            // Each route adds -P·f and +P·f, so the entries of ATPL always sum to zero.
            ATPL[PI]-=P[i]*f;
            ATPL[PJ]+=P[i]*f;
            ATPA[AssistantFunction.ij(PI,PI)]+=P[i];  //起点的对角元素累加路线的权
            ATPA[AssistantFunction.ij(PJ,PJ)]+=P[i]; //终点的对角元素累加路线的权
            ATPA[AssistantFunction.ij(PI,PJ)]-=P[i]; //某一条路线的权的负值，在其起始点和终点的相关系数中体现
        }
    }

    /**
     * Solves the normal equations and applies the corrections to Height, returning false after
     * logging to resultfp when AssistantFunction.inverse reports failure. On success ATPA holds
     * the inverse, which PrintResult, GetResult and DataSnooping read as cofactors, so ATPA must
     * not be rebuilt between this call and those readers.
     */
    private boolean ca_dX(DoubleReference ma) //计算高程参数的改正数，ma返回绝对值最大的那个未知参数改正数的绝对值
    {
        double sum ;
        ma.dValue =0;

        // ATPA itself is passed and afterwards read as the inverse, so the normal matrix is not
        // available after this call.
        if (!AssistantFunction.inverse(ATPA, m_Pnumber))  //求Qx
        {
            List<String> str=new ArrayList<String>();
            str.add("\r\n法方程系数矩阵降秩!");
            FileHelper.SaveStringNoChangeLine(resultfp,str,true);

            return false;
        }
        for (int i=0;i<m_Pnumber;i++)
        {
            sum =0.0;
            for (int j=0;j<m_Pnumber;j++)
            {
                // dX[i] sums over every j, including j greater than i, giving dX = Qx·ATPL.
                sum+=ATPA[AssistantFunction.ij(i,j)]*ATPL[j];
            }
            dX[i] = sum;
            if (Math.abs(dX[i]) > ma.dValue) ma.dValue = Math.abs(dX[i]);
            // The sum reads only ATPA and ATPL, so correcting Height inside this loop does not
            // affect later rows.
            Height[i] +=dX[i];
        }

        return true;
    }

    /**
     * Recomputes the residuals from the current heights; a route with weight zero still gets a
     * residual but adds nothing to [pvv].
     */
    private double ca_V()      //计算观测值的残差，返回[pvv]
    {
        double  pvv =0;
        int Ai,Aj;

        for (int i=0;i<m_Lnumber;i++)
        {
            Ai=StartP[i];
            Aj=EndP[i];
            // Adjusted minus observed, so L[i] + V[i] is the adjusted height difference shown in
            // the tables.
            V[i]=Height[Aj]-Height[Ai]-L[i];
            pvv += V[i]*V[i]*P[i];
        }
        return pvv ;
    }

    /**
     * Writes the point and observation tables to resultfp from the cofactors ca_dX left in ATPA,
     * so it has to follow an adjustment step.
     */
    public void PrintResult()   //输出高程平差结果
    {
        List<String> str=new ArrayList<String>();
        str.add("\r\n\r\n           ==== 高程平差值及其精度 ====\r\n");
        str.add("\r\n       点名        近似高程        改正数      高程平差值        中误差\r\n");

        for (int i=0;i<m_Pnumber;i++)
        {
            str.add(String.format("\r\n %10s ",Pname[i]));
            // Height - dX gives the height before the last correction, and the standard error is
            // sqrt(Qx_ii)·m_mu. Example: Qx_ii = 0.25 and m_mu = 0.002 give 0.001.
            str.add(String.format("%15.5f%15.5f%15.5f%15.5f",Height[i]-dX[i],dX[i],Height[i],Math.sqrt(ATPA[AssistantFunction.ij(i, i)])*m_mu));
        }
        str.add("\r\n\r\n\r\n              ==== 观测值平差值及其精度 ====\r\n");
        str.add("\r\n        No.     起 点     终 点        观测高差          距离           ｖ        高差平差值         观测权        中误差\r\n");
        int Ai,Aj;
        double s1,s2,s12;
        for (int i=0;i<m_Lnumber;i++)
        {
            Ai=StartP[i];
            Aj=EndP[i];
            s1=ATPA[AssistantFunction.ij(Ai,Ai)];
            s2=ATPA[AssistantFunction.ij(Aj,Aj)];
            s12=ATPA[AssistantFunction.ij(Ai,Aj)];
            // The cofactor of the difference H_j - H_i is Q_ii + Q_jj - 2Q_ij. Example: 0.25 +
            // 0.36 - 2·0.1 = 0.41, so with m_mu = 0.002 the error is about 0.00128.
            double Sigma =Math.sqrt((s1+s2-2*s12))*m_mu ;//高差平差值中误差
            str.add(String.format("\r\n%10s %10s%10s ", i+1, Pname[Ai], Pname[Aj]));
            str.add(String.format("%15.5f%15.3f%15.5f%15.5f%15.3f%15.5f",
                    L[i], Length[i], V[i], L[i]+V[i], P[i], Sigma));
        }
        FileHelper.SaveStringNoChangeLine(resultfp,str,true);
    }

    /**
     * Same tables as PrintResult(), written to resultfile; each call also appends one
     * HeightAdjustResult per point and one ObservationAdjustData per route to lsAdjustResult.
     */
    public void PrintResult(String resultfile)   //输出高程平差结果
    {
        List<String> str=new ArrayList<String>();
        str.add("\r\n\r\n           ==== 高程平差值及其精度 ====\r\n");
        str.add("\r\n       点名        近似高程        改正数      高程平差值        中误差\r\n");

        for (int i=0;i<m_Pnumber;i++)
        {
            HeightAdjustResult heightAdjustResult=new HeightAdjustResult();
            str.add(String.format("\r\n %10s ",Pname[i]));
            str.add(String.format("%15.5f%15.5f%15.5f%15.5f",Height[i]-dX[i],dX[i],Height[i],Math.sqrt(ATPA[AssistantFunction.ij(i, i)])*m_mu));

            heightAdjustResult.pointName=this.Pname[i];
            // realHeight receives the height from before the last correction, the value the table
            // labels as approximate.
            heightAdjustResult.realHeight=this.Height[i]-dX[i];
            heightAdjustResult.adjustNum=dX[i];
            heightAdjustResult.heightAdjustment=this.Height[i];
            heightAdjustResult.midError=Math.sqrt(ATPA[AssistantFunction.ij(i, i)])*m_mu;
            lsAdjustResult.HeightAdjustResults.add(heightAdjustResult);
        }
        str.add("\r\n\r\n\r\n              ==== 观测值平差值及其精度 ====\r\n");
        str.add("\r\n        No.     起 点     终 点        观测高差          距离           ｖ        高差平差值         观测权        中误差\r\n");
        int Ai,Aj;
        double s1,s2,s12;
        for (int i=0;i<m_Lnumber;i++)
        {
            Ai=StartP[i];
            Aj=EndP[i];
            s1=ATPA[AssistantFunction.ij(Ai,Ai)];
            s2=ATPA[AssistantFunction.ij(Aj,Aj)];
            s12=ATPA[AssistantFunction.ij(Ai,Aj)];
            double Sigma =Math.sqrt((s1+s2-2*s12))*m_mu ;//高差平差值中误差
            str.add(String.format("\r\n%10d %10s%10s ", i+1, Pname[Ai], Pname[Aj]));
            str.add(String.format("%15.5f%15.3f%15.5f%15.5f%15.3f%15.5f",
                    L[i], Length[i], V[i], L[i]+V[i], P[i], Sigma));

            ObservationAdjustData observationAdjustData=new ObservationAdjustData();
            observationAdjustData.startPoint=this.Pname[Ai];
            observationAdjustData.endPoint=this.Pname[Aj];
            observationAdjustData.observationDeltaH=this.L[i];
            observationAdjustData.distance= this.Length[i];
            observationAdjustData.v=this.V[i];
            observationAdjustData.deltaH_adjust=this.L[i]+this.V[i];
            observationAdjustData.observationWeight=this.P[i];
            observationAdjustData.midError=Sigma;

            lsAdjustResult.ObservationAdjustDatas.add(observationAdjustData);
        }
        FileHelper.SaveStringNoChangeLine(resultfile,str,true);
    }

    /**
     * Returns the PrintResult tables as one string and records nothing in lsAdjustResult.
     */
    public String GetResult()    //类似于PrintResult()，以字符串返回
    {
        String Records;
        Records = "\r\n\r\n           ==== 高程平差值及其精度 ====\r\n";
        Records += "\r\n       点名        近似高程        改正数      高程平差值        中误差\r\n";
        for (int i = 0; i < m_Pnumber; i++)
        {
            Records += String.format("\r\n %10s ", Pname[i]);
            Records += String.format("%15.5f%15.5f%15.5f%15.5f",
                        Height[i] - dX[i], dX[i], Height[i], Math.sqrt(ATPA[AssistantFunction.ij(i, i)]) * m_mu);
        }
        Records += "\r\n\r\n\r\n              ==== 观测值平差值及其精度 ====\r\n";
        Records += "\r\n        No.     起 点     终 点        观测高差          距离           ｖ        高差平差值         观测权        中误差\r\n";
        int Ai, Aj;
        double s1, s2, s12;
        for (int i = 0; i < m_Lnumber; i++)
        {
            Ai = StartP[i]; Aj = EndP[i];
            s1 = ATPA[AssistantFunction.ij(Ai, Ai)];  s2 = ATPA[AssistantFunction.ij(Aj, Aj)]; s12 = ATPA[AssistantFunction.ij(Ai, Aj)];
            double Sigma = Math.sqrt((s1 + s2 - 2 * s12)) * m_mu;//高差平差值中误差
            Records += String.format("\r\n%10d %10s%10s ", i + 1, Pname[Ai], Pname[Aj]);
            Records += String.format("%15.5f%15.3f%15.5f%15.5f%15.3f%15.5f",
                                L[i], Length[i], V[i], L[i] + V[i], P[i], Sigma);
        }
        return Records;
    }

    /**
     * Checks routes joining pairs of known points: for each pair it takes the shortest route chain
     * by length and compares the misclosure with 2·m_Sigma·sqrt(chain length), writing to
     * resultfp. With fewer than two known points it writes nothing.
     */
    public void LineClosure()   //附合路线闭合差计算
    {
        if (m_knPnumber < 2) return;
        List<String> str=new ArrayList<String>();
        str.add("\r\n\r\n  === 路线闭合差计算 === ");

        // This local predecessor array hides the weight field P inside this method.
        int [] P=new int[m_Pnumber]; //最短路线上的前一点号
        double [] Msum=new double[m_Pnumber]; //累加的高差
        double []Lsum=new double[m_Pnumber];  //距离（权）

        double Wi,es_Wi;
        // Every known point except the last serves as a start, with only later known points as
        // ends, so each pair is checked once.
        for (int start=0;start<m_knPnumber-1;start++)
        {
            // One search from start yields paths to all points, reused for every end.
            FindShortPath(start,-1,P,Msum,Lsum);
            for (int end=start+1;end<m_knPnumber;end++)
            {
                // A negative predecessor means end cannot be reached from start.
                if (P[end]>=0)
                {
                    str.add("\r\n    附合路线：");
                    int prei=end;
                    // The walk follows predecessors from end back to start, where FindShortPath
                    // set P[start] = start, so names come out in order from end to start.
                    do{
                        str.add(String.format("%s - ",Pname[prei]));
                        prei=P[prei]; //前一点号
                    }while (prei!=start);
                    str.add(String.format("%s ",Pname[start]));
                    // The printed -Wi equals Height[end] - Height[start] - Msum[end].
                    Wi=-(Height[end]-Height[start]-Msum[end]);
                    // Example: m_Sigma = 0.001 and a 4 km chain give a tolerance of 2·0.001·2 =
                    // 0.004.
                    es_Wi=2*m_Sigma*Math.sqrt(Lsum[end]);//应该是用2δ,不是3δ;
                    str.add(String.format("\r\n      W=%10.5f  (限差:%10.5f)\r\n ",-Wi,es_Wi));
                    if (Math.abs(Wi)>es_Wi)
                        str.add(String.format("!!!!!!!!!!!!!!!!!!!!!!!!超限!!!!!!!!!!!!!!!!!!!!!!!\r\n "));
                }
            }
        }
        FileHelper.SaveStringNoChangeLine(resultfp,str,true);
    }

    /**
     * Loads the text file first, then runs the same check as LineClosure() but writes to
     * resultfile.
     */
    public void LineClosure(String inputpath,String resultfile)   //附合路线闭合差计算
    {
        InputData(inputpath);
        if (m_knPnumber < 2) return;
        List<String> str=new ArrayList<String>();
        str.add("\r\n\r\n  === 路线闭合差计算 === ");

        int [] P=new int[m_Pnumber]; //最短路线上的前一点号
        double [] Msum=new double[m_Pnumber]; //累加的高差
        double []Lsum=new double[m_Pnumber];  //距离（权）

        double Wi,es_Wi;
        for (int start=0;start<m_knPnumber-1;start++)
        {
            FindShortPath(start,-1,P,Msum,Lsum);
            for (int end=start+1;end<m_knPnumber;end++)
            {
                if (P[end]>=0)
                {
                    str.add("\r\n    附合路线：");
                    int prei=end;
                    do{
                        str.add(String.format("%s - ",Pname[prei]));
                        prei=P[prei]; //前一点号
                    }while (prei!=start);
                    str.add(String.format("%s ",Pname[start]));
                    // Written the other way round, but equal to the Wi of LineClosure().
                    Wi=Height[start]+Msum[end]-Height[end];
                    es_Wi=2*m_Sigma*Math.sqrt(Lsum[end]);//应该是用2δ,不是3δ;
                    str.add(String.format("\r\n      W=%10.5f  (限差:%10.5f)\r\n ",-Wi,es_Wi));
                    if (Math.abs(Wi)>es_Wi)
                        str.add(String.format("!!!!!!!!!!!!!!!!!!!!!!!!超限!!!!!!!!!!!!!!!!!!!!!!!\r\n "));
                }
            }
        }
        FileHelper.SaveStringNoChangeLine(resultfile,str,true);
    }

    /**
     * Returns the LineClosure text as a string, with each chain numbered by k.
     */
    public String GetLineClosure()   //类似于LineClosure()，以字符串返回
    {
        if (m_knPnumber < 2) return "";
        String Records;
        Records = String.format("\r\n\r\n  === 路线闭合差计算 === ");

        int k = 0;
        int[] P = new int[m_Pnumber]; //最短路线上的前一点号
        double[] Msum = new double[m_Pnumber]; //累加的高差
        double[] Lsum = new double[m_Pnumber];  //距离（权）

        double Wi, es_Wi;
        for (int start = 0; start < m_knPnumber - 1; start++)
        {
            FindShortPath(start, -1, P, Msum, Lsum);
            for (int end = start + 1; end < m_knPnumber; end++)
            {
                if (P[end] >= 0)
                {
                    k++; Records += String.format("\r\n    附合路线%d：", k);
                    int prei = end;
                    do
                    {
                        Records += String.format("%s - ", Pname[prei]);
                        prei = P[prei]; //前一点号
                    } while (prei != start);
                    Records += String.format("%s ", Pname[start]);
                    Wi = Height[start] + Msum[end] - Height[end];
                    es_Wi = 2 * m_Sigma * Math.sqrt(Lsum[end]);
                    Records += String.format("\r\n      W=%10.5f  (限差:%10.5f)\r\n ", -Wi, es_Wi);
                    if (Math.abs(Wi) > es_Wi)
                        Records += String.format("!!!!!!!!!!!!!!!!!!!!!!!!超限!!!!!!!!!!!!!!!!!!!!!!!\r\n ");
                }
            }
        }
        return Records;
    }

    /// <summary>
    /// 计算起始点start到各点的最短路线
    /// </summary>
    /// <param name="start">起始点号</param>
    /// <param name="except_line">不参与计算的路线编号(可为-1，即不忽略任何路线)</param>
    /// <param name="P">各点在最短路线上的前一点号</param>
    /// <param name="Msum">高差</param>
    /// <param name="Lsum">距离（权）</param>
    private void FindShortPath(int start,int except_line,int [] P,double [] Msum,double [] Lsum) //start到各点的最短路线 !!仅找一条最短路线!!
    { //  Msum Lsum:累加值
        // Single-source shortest paths over route lengths by repeated relaxation, passing over all
        // routes until a pass changes nothing. On return P[i] is the previous point on the path to
        // i (start for start itself, -1 when unreachable), Lsum[i] the path length and Msum[i] the
        // height of i minus that of start summed along the path.
        for (int i=0;i<m_Pnumber;i++)
        {
            P[i]=-1;//开始，所有点都没有做过
            // Msum is reset only at start, so its values are valid only where P is not negative.
            Lsum[i]=1e30; //大数
        }
        Lsum[start]=0;Msum[start]=0;P[start]=start; //设置起点start
        boolean did;
        int Pi,Pj;
        do
        {
            // did stays true only when a whole pass made no change.
            did=true; //本次遍历是否没有更新
            for (int i=0;i<m_Lnumber;i++)
            {
                if (i==except_line) continue; //此路线不计
                Pi=StartP[i];Pj=EndP[i]; //该路线始点和终点号
                double Len=Length[i];
                // A route with neither end reached cannot shorten anything in this pass.
                if ((P[Pi]<0)&&(P[Pj]<0)) continue;
                // Routes are used in both directions, adding L[i] going forward and subtracting it
                // going backward. Example: start A, A to B (1 km, +0.5) and B to C (2 km, -0.2)
                // beside A to C (5 km) give C the path through B with Lsum 3 and Msum 0.3.
                if (Lsum[Pj]>Lsum[Pi]+Len)
                {
                    P[Pj]=Pi; //Pj的前一点为Pi
                    Lsum[Pj]=Lsum[Pi]+Len;
                    Msum[Pj]=Msum[Pi]+L[i];
                    did=false;
                }
                else if (Lsum[Pi]>Lsum[Pj]+Len)
                {
                    P[Pi]=Pj;
                    Lsum[Pi]=Lsum[Pj]+Len;
                    Msum[Pi]=Msum[Pj]-L[i];
                    did=false;

                }
            }
        }while (!did); //直到不再有更新
    }

    /**
     * Finds closed loops and checks each misclosure against 2·m_Sigma·sqrt(loop length), writing
     * to resultfp. Each loop is a route i plus the shortest path from its end back to its start
     * found without route i.
     */
    public void LoopClosure()  //环形闭合差计算
    {
        List<String> str=new ArrayList<String>();
        str.add("\r\n\r\n  === 环闭合差计算 === ");
        // The test fails when there are fewer routes than points. Example: 4 points need at least
        // 4 routes before any loop is sought.
        if (m_Lnumber-(m_Pnumber-1)<1)//构成一个独立环，至少需要的路线数
        {
            str.add("\r\n    无闭合环\r\n\r\n");
            FileHelper.SaveStringNoChangeLine(resultfp,str,true);
            return;
        }
        int [] P=new int[m_Pnumber]; //最短路线上的前一点号
        // Routes that already belong to a reported loop are skipped as starting routes, so a loop
        // is not reported again from each of its routes.
        int [] Used_as=new int[m_Lnumber];  //路线是否使用

        for (int i=0;i<m_Lnumber;i++) Used_as[i]=0;
        double [] Msum=new double[m_Pnumber]; //累加的高差
        double [] Lsum=new double[m_Pnumber];  //距离（权）

        double Wi,es_Wi;
        for (int i=0;i<m_Lnumber;i++)
        {
            int Pi=StartP[i];
            int Pj=EndP[i];
            if (Used_as[i]==1) continue; //如果该路线已经使用
            // Excluding route i forces the path from Pj back to Pi onto other routes.
            FindShortPath(Pj,i,P,Msum,Lsum); //查找起始点Pj到其他点的最短路径
            // If Pi cannot be reached without route i, that route closes no loop.
            if (P[Pi]<0) continue; //没有闭合环
            else
            {
                Used_as[i]=1;
                str.add("\r\n   环闭合差： ");
                int pre_Pi=Pi; //起始点
                // Walks from Pi along predecessors until the next point is Pj, printing names and
                // marking as used the first route found joining each consecutive pair, in either
                // direction.
                do {
                    str.add(String.format("%s - ",Pname[pre_Pi]));
                    int n=P[pre_Pi]; //指向下一点编号
                    for (int j=0;j<m_Lnumber;j++)
                    {
                        if ((StartP[j]==pre_Pi)&&(EndP[j]==n))  //水准路线正向
                        {
                            Used_as[j]=1; //路线使用
                            break;
                        }
                        else if ((StartP[j]==n)&&(EndP[j]==pre_Pi))
                        {
                            Used_as[j]=1;
                            break;
                        }
                    }
                    int next_Pi=n;
                    if (next_Pi==Pj) break;
                    pre_Pi =next_Pi;
                }while (true);

                str.add(String.format("%s - %s  ",Pname[Pj],Pname[Pi]));

                // L[i] runs from Pi to Pj and Msum[Pi] from Pj back to Pi, so their sum is the
                // loop misclosure. Example: L[i] = 0.800 and Msum[Pi] = -0.795 give W = 0.005;
                // with 9 km in total and m_Sigma = 0.001 the tolerance is 0.006, so nothing is
                // flagged.
                Wi=L[i]+Msum[Pi];
                es_Wi=2*m_Sigma*Math.sqrt((Lsum[Pi]+Length[i]));
                str.add(String.format("\r\n     W=%10.5f  (限差:%10.5f) \r\n ",-Wi,es_Wi));
                if (Math.abs(Wi)>es_Wi) str.add(String.format("!!!!!!!!!!!!!!!!!!!!!!!!超限!!!!!!!!!!!!!!!!!!!!!!!\r\n "));
            }
        }
        FileHelper.SaveStringNoChangeLine(resultfp,str,true);
    }

    /**
     * Loads inpath and writes the loop report to outpath; otherwise the same as LoopClosure().
     */
    public void LoopClosure(String inpath,String outpath)  //环形闭合差计算
    {
        InputData(inpath);

        List<String> str=new ArrayList<String>();
        str.add("\r\n\r\n  === 环闭合差计算 === ");
        if (m_Lnumber-(m_Pnumber-1)<1)//构成一个独立环，至少需要的路线数
        {
            str.add("\r\n    无闭合环\r\n\r\n");
            FileHelper.SaveStringNoChangeLine(outpath,str,true);
            return;
        }
        int [] P=new int[m_Pnumber]; //最短路线上的前一点号
        int [] Used_as=new int[m_Lnumber];  //路线是否使用

        for (int i=0;i<m_Lnumber;i++) Used_as[i]=0;
        double [] Msum=new double[m_Pnumber]; //累加的高差
        double [] Lsum=new double[m_Pnumber];  //距离（权）

        double Wi,es_Wi;
        for (int i=0;i<m_Lnumber;i++)
        {
            int Pi=StartP[i];
            int Pj=EndP[i];
            if (Used_as[i]==1) continue; //如果该路线已经使用
            FindShortPath(Pj,i,P,Msum,Lsum); //查找起始点Pj到其他点的最短路径
            if (P[Pi]<0) continue; //没有闭合环
            else
            {
                Used_as[i]=1;
                str.add("\r\n   环闭合差： ");
                int pre_Pi=Pi; //起始点
                do {
                    str.add(String.format("%s - ",Pname[pre_Pi]));
                    int n=P[pre_Pi]; //指向下一点编号
                    for (int j=0;j<m_Lnumber;j++)
                    {
                        if ((StartP[j]==pre_Pi)&&(EndP[j]==n))  //水准路线正向
                        {
                            Used_as[j]=1; //路线使用
                            break;
                        }
                        else if ((StartP[j]==n)&&(EndP[j]==pre_Pi))
                        {
                            Used_as[j]=1;
                            break;
                        }
                    }
                    int next_Pi=n;
                    if (next_Pi==Pj) break;
                    pre_Pi =next_Pi;
                }while (true);

                str.add(String.format("%s - %s  ",Pname[Pj],Pname[Pi]));

                Wi=L[i]+Msum[Pi];
                es_Wi=2*m_Sigma*Math.sqrt((Lsum[Pi]+Length[i]));
                str.add(String.format("\r\n     W=%10.5f  (限差:%10.5f) \r\n ",-Wi,es_Wi));
                if (Math.abs(Wi)>es_Wi) str.add(String.format("!!!!!!!!!!!!!!!!!!!!!!!!超限!!!!!!!!!!!!!!!!!!!!!!!\r\n "));
            }
        }
        FileHelper.SaveStringNoChangeLine(outpath,str,true);
    }

    /**
     * Returns the loop report as a string with numbered loops and appends one LoopClosureData per
     * loop to lsAdjustResult.
     */
    public String GetLoopClosure()  //返回环闭合差
    {
        String Records;
        Records = String.format("\r\n\r\n  === 环闭合差计算 === ");
        if (m_Lnumber-(m_Pnumber-1)<1)//构成一个独立环，至少需要的路线数
        {
            Records += String.format("\r\n    无闭合环\r\n\r\n");
            return Records;
        }
        int[] P = new int[m_Pnumber]; //最短路线上的前一点号
        int[] Used_as = new int[m_Lnumber];  //路线是否使用

        for (int i = 0; i < m_Lnumber; i++) Used_as[i] = 0;
        double[] Msum = new double[m_Pnumber]; //累加的高差
        double[] Lsum = new double[m_Pnumber];  //距离（权）

        int k = 0;
        double Wi, es_Wi;

        for (int i = 0; i < m_Lnumber; i++)
        {
            int Pi = StartP[i]; int Pj = EndP[i];
            if (Used_as[i] == 1) continue; //如果该路线已经使用
            FindShortPath(Pj, i, P, Msum, Lsum);
            if (P[Pi] < 0) continue; //没有闭合环
            else
            {
                Used_as[i] = 1;
                k++;
                Records += String.format("\r\n   环闭合差%d： ", k);
                LoopClosureData loopClosureData = new LoopClosureData();
                int pre_Pi = Pi; //起始点
                do
                {
                    Records += String.format("%s - ", Pname[pre_Pi]);
                    loopClosureData.pointNames.add(Pname[pre_Pi]);
                    int n = P[pre_Pi]; //指向下一点编号
                    for (int j = 0; j < m_Lnumber; j++)
                    {
                        if ((StartP[j] == pre_Pi) && (EndP[j] == n))  //水准路线正向
                        { Used_as[j] = 1; break; }
                        else if ((StartP[j] == n) && (EndP[j] == pre_Pi))
                        { Used_as[j] = 1; break; }
                    }
                    int next_Pi = n;
                    if (next_Pi == Pj) break;
                    pre_Pi = next_Pi;
                } while (true);
                Records += String.format("%s - %s  ", Pname[Pj], Pname[Pi]);
                loopClosureData.pointNames.add(Pname[Pj]);
                loopClosureData.pointNames.add(Pname[Pi]);
                Wi = L[i] + Msum[Pi]; es_Wi = 2 * m_Sigma * Math.sqrt((Lsum[Pi] + Length[i]));
                // closeDelta keeps Wi itself while the text shows -Wi; cLength is the loop length
                // under the tolerance's square root.
                loopClosureData.closeDelta = Wi;
                loopClosureData.cLength = Lsum[Pi] + Length[i];
                lsAdjustResult.LoopClosureDatas.add(loopClosureData);
                Records += String.format("\r\n     W=%10.5f  (限差:%10.5f) \r\n ", -Wi, es_Wi);
                if (Math.abs(Wi) > es_Wi)
                    Records += String.format("!!!!!!!!!!!!!!!!!!!!!!!!超限!!!!!!!!!!!!!!!!!!!!!!!\r\n ");
            }
        }
        return Records;
    }

    /// <summary>
    /// 最小二乘平差
    /// </summary>
    public  boolean LS_Adjustment() //返回false：迭代不收敛（法方程失秩）
    {
        // Adjustment with known heights held fixed, reporting to resultfp. It returns false when
        // approximate heights fail, when the normal matrix cannot be inverted, or when 1000 passes
        // do not bring the largest correction down to 1e-5.
        if (this.ca_H0()==false) return false ;
        List<String> str=new ArrayList<String>();
        int itNum = 0;
        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;
        double pvv;
        // The observations are linear in the heights, so the second pass normally finds
        // corrections below the 1e-5 threshold.
        do
        {
            ca_ATPA();
            // A diagonal of 1e30 on each known point drives its correction to practically zero,
            // holding the known height fixed; the value replaces the accumulated diagonal instead
            // of adding to it.
            for (int i=0;i<m_knPnumber;i++) ATPA[AssistantFunction.ij(i,i)]=1e30; //所有已知点权阵
            if (this.ca_dX(dmax)==false) return false;
            pvv = ca_V();
            // Redundancy is routes minus unknown points. Example: 5 routes and 4 points with 1
            // known give 2, and [pvv] = 8e-6 then gives m_mu = 0.002. With no redundancy the
            // double division gives NaN or infinity rather than an exception.
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - m_knPnumber))));
            itNum++;
            if (itNum > 1000) {
                str.add( "调用LS_Adjustment函数出错：迭代不收敛！");
                FileHelper.SaveStringNoChangeLine(resultfp,str,true);
                return false;
            }
        }while (dmax.dValue >1e-5);
        // [pvv] and m_mu come from the last pass, matching the cofactors that PrintResult then
        // reads from ATPA.
        str.add(String.format("\r\n\r\n  最小二乘平差结果：\r\n    [pvv]=%8f",pvv));
        str.add(String.format("\r\n       μ=±%5f",m_mu));
        FileHelper.SaveStringNoChangeLine(resultfp,str,true);
        // The String overload of PrintResult also appends to lsAdjustResult.
        this.PrintResult(resultfp);

        return true;
    }

    /// <summary>
    /// （返回字符串结果）
    /// </summary>
    /// <param name="strRet">返回字符串</param>
    /// <returns></returns>
    public  boolean LS_Adjustment(StringReference strRet) //返回false：迭代不收敛（法方程失秩）
    {
        // strRet is cleared first, so on a false return it holds nothing or the non-convergence
        // message; ca_H0 and ca_dX failures go to resultfp instead.
        strRet.stValue = "";
        if (this.ca_H0()==false) return false ;
        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;
        int itNum = 0;
        double pvv;
        do
        {
            ca_ATPA();
            for (int i=0;i<m_knPnumber;i++) ATPA[AssistantFunction.ij(i,i)]=1e30; //所有已知点权阵
            if (this.ca_dX(dmax)==false)  return false;
            pvv = ca_V();
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - m_knPnumber))));
            itNum++;
            if (itNum > 1000) {
                strRet.stValue=strRet.stValue+ String.format("调用LS_Adjustment函数出错：迭代不收敛！");
                return false;
            }
        } while (dmax.dValue >1e-5);
        strRet.stValue=strRet.stValue+String.format("\r\n\r\n  最小二乘平差结果：\r\n    [pvv]=%.8f", pvv);
        strRet.stValue=strRet.stValue+String.format("\r\n       μ=±%.5f", m_mu);
        // GetResult reads ATPA and dX as left by the final pass.
        String info = GetResult();
        strRet.stValue=strRet.stValue+info;
        return true;
    }

    /// <summary>
    /// 最小二乘平差
    /// </summary>
    /// <param name="precision">平差精度和显著性水平Alpha等信息</param>
    /// <param name="DeltaHeightData">高差信息</param>
    /// <param name="KnownHeightPoint">已知点点名和高程信息</param>
    /// <param name="resultpath">结果保存路径</param>
    /// <param name="LsAdjustResult">返回最小二乘平差结果</param>
    /// <returns></returns>
    public boolean LS_Adjustment(CDataChange.TMPrecisionDataStruct precision, CDataChange.TMdetaHDataStruct[] DeltaHeightData, CDataChange.TMPointDataStruct[] KnownHeightPoint, String resultpath, LsAdjustResult LsAdjustResult)
    {
        // Must come before PrintData and GetLoopClosure below, which add to whichever holder the
        // field refers to at that moment.
        lsAdjustResult=LsAdjustResult;
        // The report starts from an empty file at resultpath.
        FileHelper.DeleteFile(resultpath);
        this.InputData(precision, DeltaHeightData, KnownHeightPoint);
        PrintData(resultpath);
        // Closures use only observations, lengths and known heights, so they can run before ca_H0
        // fills in the unknown heights.
        String loop = GetLoopClosure();
        String line = GetLineClosure();
        List<String> str=new ArrayList<String>();
        str.add(loop);
        str.add(line);
        FileHelper.SaveString(resultpath,str,true);
        str.clear();
//记录环闭合差和路线闭合差。
        if (ca_H0()==false) return false;

        DoubleReference dmax;
        dmax=new DoubleReference();
        dmax.dValue = 1;
        int itNum = 0;
        double pvv;
        do
        {
            ca_ATPA();
            // Known points are held fixed as in LS_Adjustment().
            for (int i = 0; i < m_knPnumber; i++) ATPA[AssistantFunction.ij(i, i)] = 1e30; //所有已知点权阵

            if (ca_dX(dmax) == false) return false;
            pvv = ca_V();
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - m_knPnumber))));
            itNum++;
            if (itNum > 1000)
            {
                str.add( "调用LS_Adjustment函数出错：迭代不收敛！");
                FileHelper.SaveString(resultpath,str,true);
                return false;
            }
        } while (dmax.dValue >1e-5);

        str.add(String.format("\r\n\r\n  最小二乘平差结果：\r\n    [pvv]=%.8f", pvv));
        str.add(String.format("\r\n       μ=±%.5f", m_mu));
        // Set only on success; the earlier failure returns leave the holder with just the input
        // and closure entries.
        LsAdjustResult.minPvv=pvv;
        LsAdjustResult.m_mu=m_mu;

        FileHelper.SaveStringNoChangeLine(resultpath,str,true);
        // Writes the tables to resultpath and appends the point and observation results to the
        // holder.
        PrintResult(resultpath);
        return true;
    }

    /**
     * Free-network adjustment with every point as an unknown. Each pass writes [pvv], m_mu, the
     * tables and the Qx matrix to resultfp, so several passes leave several reports in the file.
     */
    public boolean Free()     //自由网平差（在最小二乘平差基础上，设置基本限制条件）
    {
        if (this.ca_H0()==false) return false ;
        int itNum=0;
        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;
        do
        {
            ca_ATPA();
            // Each row of the matrix from ca_ATPA sums to zero, so on its own it is singular;
            // adding 1/m_Pnumber to every entry makes it invertible for a connected network.
            // Example: with 4 points each entry gains 0.25.
            for (int i=0;i<m_Pnumber*(m_Pnumber+1)/2;i++) ATPA[i]+=1.0/m_Pnumber;
            // Because ATPL sums to zero, the shift leaves the corrections of a connected network
            // unchanged.
            if (ca_dX(dmax)==false) return false;

            // Subtracting the same 1/m_Pnumber from the inverse gives the pseudo-inverse, by the
            // standard identity for this shift, which the tables and PrintM2 use as Qx.
            for (int i=0;i<m_Pnumber*(m_Pnumber+1)/2;i++) ATPA[i]-=1.0/m_Pnumber;
            double pvv = ca_V();
            // All points are unknown with one datum defect, so the redundancy is routes minus
            // (points - 1).
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - 1))));

            List<String> str=new ArrayList<String>();
            str.add( String.format("\r\n\r\n  自由网平差结果：\r\n    [pvv]=%.8f", pvv));
            str.add(String.format("\r\n       μ=±%.5f", m_mu));
            FileHelper.SaveStringNoChangeLine(resultfp,str,true);
            this.PrintResult(resultfp);
            // Prints the cofactor matrix after the shift has been taken back out.
            AssistantFunction.PrintM2(resultfp, this.ATPA, m_Pnumber, 4, "%15.5f", "Qx", false);
            itNum++;
            if (itNum > 1000) {
                List<String> result=new ArrayList<String>();
                result.add("调用Free函数出错：迭代不收敛！");
                FileHelper.SaveString(resultfp,result,true);
                return false;
            }
        } while (dmax.dValue >1e-5);

        return true;
    }

    /**
     * Loads InPath and writes every pass to ResultPath; the non-convergence message still goes to
     * resultfp.
     */
    public boolean Free(String InPath,String ResultPath)     //自由网平差（在最小二乘平差基础上，设置基本限制条件）
    {
        this.InputData(InPath);
        if (this.ca_H0()==false) return false ;
        int itNum=0;
        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;
        do
        {
            ca_ATPA();
            for (int i=0;i<m_Pnumber*(m_Pnumber+1)/2;i++) ATPA[i]+=1.0/m_Pnumber;
            if (ca_dX(dmax)==false) return false;

            for (int i=0;i<m_Pnumber*(m_Pnumber+1)/2;i++) ATPA[i]-=1.0/m_Pnumber;
            double pvv = ca_V();
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - 1))));

            List<String> str=new ArrayList<String>();
            str.add( String.format("\r\n\r\n  自由网平差结果：\r\n    [pvv]=%.8f", pvv));
            str.add(String.format("\r\n       μ=±%.5f", m_mu));
            FileHelper.SaveStringNoChangeLine(ResultPath,str,true);
            this.PrintResult(ResultPath);
            AssistantFunction.PrintM2(ResultPath, this.ATPA, m_Pnumber, 4, "%15.5f", "Qx", false);
            itNum++;
            if (itNum > 1000) {
                List<String> result=new ArrayList<String>();
                result.add("调用Free函数出错：迭代不收敛！");
                FileHelper.SaveString(resultfp,result,true);
                return false;
            }
        } while (dmax.dValue >1e-5);

        return true;
    }

    /// <summary>
    /// （返回字符串结果）
    /// </summary>
    /// <param name="strRet">返回字符串</param>
    /// <returns></returns>
    public boolean Free(StringReference strRet)     //自由网平差（在最小二乘平差基础上，设置基本限制条件）
    {
        // Collects every pass in strRet, each followed by a full GetResult table.
        strRet.stValue = "";
        if (this.ca_H0()==false) return false ;
        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;
        int itNum=0;
        do
        {
            ca_ATPA();
            for (int i=0;i<m_Pnumber*(m_Pnumber+1)/2;i++) ATPA[i]+=1.0/m_Pnumber;
            if (ca_dX(dmax)==false) return false;

            for (int i=0;i<m_Pnumber*(m_Pnumber+1)/2;i++) ATPA[i]-=1.0/m_Pnumber;
            double pvv = ca_V();
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - 1))));

            strRet.stValue = strRet.stValue+String.format("\r\n\r\n  自由网平差结果：\r\n    [pvv]=%.8f", pvv);
            strRet.stValue = strRet.stValue+String.format("\r\n       μ=±%.5f", m_mu);
            String info = GetResult();
            strRet.stValue=strRet.stValue+info;

            itNum++;
            // Returns false once an eleventh pass has run, a much lower limit than the
            // file-writing overloads use.
            if (itNum > 10) {
                List<String> str=new ArrayList<String>();
                str.add("调用Free函数出错：迭代不收敛！");
                FileHelper.SaveString(resultfp,str,true);
                return false;
            }
        } while (dmax.dValue >1e-5);
        return true;
    }

    //拟稳点文件格式：先为拟稳点数，然后依次为各拟稳点点名

    public boolean Quasi_Stable(String StablePointNamePath) //设置拟稳点选择函数
    {
        // Quasi-stable adjustment: reads the count and names of the stable points, then iterates
        // like Free() but shifts only entries joining two stable points. It relies on an earlier
        // InputData, since names are looked up in Pname.
        ReadTextData Input=new ReadTextData(StablePointNamePath) ;

        m_StablePnumber= Integer.valueOf(Input.GetNextData());
        // The count must lie between 1 and m_Pnumber; otherwise the reader is released and false
        // returned.
        if ((m_StablePnumber>m_Pnumber)||(m_StablePnumber<1))
        {
            List<String> str=new ArrayList<String>();
            str.add("拟稳点数错误！");
            FileHelper.SaveString(resultfp,str,true);
            Input.Release();
            return false;

        }
        this.IsStable = new int[m_Pnumber];
        for (int i=0;i<m_Pnumber;i++) IsStable[i]=0;

        int pi;
        String str ;
        List<String> ResultString=new ArrayList<String>();
        ResultString.add(String.format("\r\n%s\r\n", "\r\n   拟稳点："));
        for (int i=0;i<m_StablePnumber;i++)
        {
            str = Input.GetNextData();
            // A name missing from Pname takes a free slot when one exists, so -1 comes back only
            // when the table is full.
            pi = GetStationNumber(str);
            if (pi<0) {//点名错误返回.
                ResultString.add( "\r\n拟稳点名文件出错：");
                ResultString.add( String.format("\r\n出现了数据文件中没有的点名：%s", str));
                Input.Release();
                return false;
            }
            this.IsStable[pi]=1;
            ResultString.add(String.format("\r\n%10s ", this.Pname[pi]));
        }
        Input.Release();
        // The stable-point list is written before ca_H0, so it appears in the file even if that
        // step fails.
        FileHelper.SaveStringNoChangeLine(resultfp,ResultString,true);
        if (ca_H0()==false) return false;

        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;

        double pvv;
        int itNum = 0;
        do
        {
            ca_ATPA();
            for (int i = 0; i < m_Pnumber; i++)
            {
                for (int j = 0; j <= i; j++)
                {
                    // Only pairs of stable points receive 1/m_StablePnumber. Example: two stable
                    // points among five add 0.5 to their two diagonal entries and to the single
                    // entry between them.
                    if ((IsStable [i] == 1) && (IsStable [j] == 1)) ATPA[AssistantFunction.ij(i,j)] += 1.0 / m_StablePnumber; //拟稳点权阵
                }
            }

            if (ca_dX(dmax) == false) return false;

            for (int i = 0; i < m_Pnumber; i++)
            {
                for (int j = 0; j <= i; j++)
                {
                    // After the inversion 1/m_StablePnumber is subtracted from every visited
                    // entry, not only from the stable pairs.
                    ATPA[AssistantFunction.ij(i,j)] -= 1.0 / m_StablePnumber;
                }
            }
            pvv = ca_V();
            // Redundancy counted as in Free(): routes minus (points - 1).
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - 1))));

            List<String> Result=new ArrayList<String>();
            Result.add(String.format("\r\n\r\n  拟稳平差平差结果：\r\n    [pvv]=%.8f", pvv));
            Result.add(String.format("\r\n       μ=±%.5f", m_mu));
            FileHelper.SaveStringNoChangeLine(resultfp,Result,true);
            this.PrintResult(resultfp);
            AssistantFunction.PrintM2(resultfp, this.ATPA, m_Pnumber, 4, "%15.5f", "Qx", false);
            itNum++;
            if (itNum > 1000) {
                List<String> Result2=new ArrayList<String>();
                Result2.add("调用Quasi_Stable函数出错：迭代不收敛！");
                FileHelper.SaveString(resultfp,Result2,true);
                return false;
            }
        } while (dmax.dValue >1e-5);
        return true;
    }

    /**
     * Loads InPath and writes the stable-point list and every pass to ReultPath; the count error
     * and non-convergence messages go to resultfp.
     */
    public boolean Quasi_Stable(String InPath,String StablePointNamePath,String ReultPath) //设置拟稳点选择函数
    {
        this.InputData(InPath);

        ReadTextData Input=new ReadTextData(StablePointNamePath) ;

        m_StablePnumber= Integer.valueOf(Input.GetNextData());
        if ((m_StablePnumber>m_Pnumber)||(m_StablePnumber<1))
        {
            List<String> str=new ArrayList<String>();
            str.add("拟稳点数错误！");
            FileHelper.SaveString(resultfp,str,true);
            Input.Release();
            return false;

        }
        this.IsStable = new int[m_Pnumber];
        for (int i=0;i<m_Pnumber;i++) IsStable[i]=0;

        int pi;
        String str ;
        List<String> ResultString=new ArrayList<String>();
        ResultString.add(String.format("\r\n%s\r\n", "\r\n   拟稳点："));
        for (int i=0;i<m_StablePnumber;i++)
        {
            str = Input.GetNextData();
            pi = GetStationNumber(str);
            if (pi<0) {//点名错误返回.
                ResultString.add( "\r\n拟稳点名文件出错：");
                ResultString.add( String.format("\r\n出现了数据文件中没有的点名：%s", str));
                Input.Release();
                return false;
            }
            this.IsStable[pi]=1;
            ResultString.add(String.format("\r\n%10s ", this.Pname[pi]));
        }
        Input.Release();
        FileHelper.SaveStringNoChangeLine(ReultPath,ResultString,true);
        if (ca_H0()==false) return false;

        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;

        double pvv;
        int itNum = 0;
        do
        {
            ca_ATPA();
            for (int i = 0; i < m_Pnumber; i++)
            {
                for (int j = 0; j <= i; j++)
                {
                    if ((IsStable [i] == 1) && (IsStable [j] == 1)) ATPA[AssistantFunction.ij(i,j)] += 1.0 / m_StablePnumber; //拟稳点权阵
                }
            }

            if (ca_dX(dmax) == false) return false;

            for (int i = 0; i < m_Pnumber; i++)
            {
                for (int j = 0; j <= i; j++)
                {
                    ATPA[AssistantFunction.ij(i,j)] -= 1.0 / m_StablePnumber;
                }
            }
            pvv = ca_V();
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - 1))));

            List<String> Result=new ArrayList<String>();
            Result.add(String.format("\r\n\r\n  拟稳平差平差结果：\r\n    [pvv]=%.8f", pvv));
            Result.add(String.format("\r\n       μ=±%.5f", m_mu));
            FileHelper.SaveStringNoChangeLine(ReultPath,Result,true);
            this.PrintResult(ReultPath);
            AssistantFunction.PrintM2(ReultPath, this.ATPA, m_Pnumber, 4, "%15.5f", "Qx", false);
            itNum++;
            if (itNum > 1000) {
                List<String> Result2=new ArrayList<String>();
                Result2.add("调用Quasi_Stable函数出错：迭代不收敛！");
                FileHelper.SaveString(resultfp,Result2,true);
                return false;
            }
        } while (dmax.dValue >1e-5);
        return true;
    }

    /// <summary>
    /// （返回字符串结果）
    /// </summary>
    /// <param name="StablePointNamePath">拟稳点文件路径</param>
    /// <param name="strRet">返回字符串</param>
    /// <returns></returns>
    public boolean Quasi_Stable(String StablePointNamePath,StringReference strRet) //设置拟稳点选择函数
    {
        // Same procedure as Quasi_Stable(String), with the stable-point list, lookup errors and
        // every pass collected in strRet instead of a file.
        strRet.stValue = "";
        ReadTextData Input=new ReadTextData(StablePointNamePath) ;

        m_StablePnumber= Integer.valueOf(Input.GetNextData());
        if ((m_StablePnumber>m_Pnumber)||(m_StablePnumber<1))
        {
            List<String> str=new ArrayList<String>();
            str.add("拟稳点数错误！");
            FileHelper.SaveString(resultfp,str,true);
            Input.Release();
            return false;
        }
        this.IsStable = new int[m_Pnumber];
        for (int i=0;i<m_Pnumber;i++) IsStable[i]=0;

        int pi;
        String str ;
        strRet.stValue = strRet.stValue+String.format("\r\n%s\r\n", "\r\n   拟稳点：");

        for (int i=0;i<m_StablePnumber;i++)
        {
            str = Input.GetNextData();
            pi = GetStationNumber(str);
            if (pi<0) {//点名错误返回.
                strRet.stValue = strRet.stValue+String.format("\r\n拟稳点名文件出错：");
                strRet.stValue = strRet.stValue+String.format("\r\n出现了数据文件中没有的点名：%s", str);
                Input.Release();
                return false;
            }
            this.IsStable[pi]=1;
            strRet.stValue = strRet.stValue+String.format("\r\n%10s ", this.Pname[pi]);
        }
        Input.Release();
        if (ca_H0()==false) return false;

        DoubleReference dmax=new DoubleReference();
        dmax.dValue =1;
        int itNum = 0;
        double pvv;
        do
        {
            ca_ATPA();
            for (int i = 0; i < m_Pnumber; i++)
            {
                for (int j = 0; j <= i; j++)
                {
                    if ((IsStable [i] == 1) && (IsStable [j] == 1)) ATPA[AssistantFunction.ij(i,j)] += 1.0 / m_StablePnumber;//拟稳点权阵
                }
            }

            if (ca_dX(dmax) == false) return false;

            for (int i = 0; i < m_Pnumber; i++)
            {
                for (int j = 0; j <= i; j++)
                {
                    ATPA[AssistantFunction.ij(i,j)] -= 1.0 / m_StablePnumber;
                }
            }
            pvv = ca_V();
            m_mu = Math.sqrt(pvv / ((m_Lnumber - (m_Pnumber - 1))));

            strRet.stValue = strRet.stValue+String.format("\r\n\r\n  拟稳平差平差结果：\r\n    [pvv]=%.8f", pvv);
            strRet.stValue = strRet.stValue+String.format("\r\n       μ=±%.5f", m_mu);

            String info = GetResult();
            strRet.stValue=strRet.stValue+info;

            itNum++;
            // Returns false once an eleventh pass has run, as Free(StringReference) does.
            if (itNum > 10) {

                List<String> str1=new ArrayList<String>();
                str1.add("调用Quasi_Stable函数出错：迭代不收敛！");
                FileHelper.SaveString(resultfp,str1,true);
                return false;
            }
        } while (dmax.dValue >1e-5);
        return true;
    }

    /// <summary>
    /// 粗差探测函数
    /// </summary>
    /// <param name="alpha">显著水平alpha</param>
    public void DataSnooping(double alpha)
    {
        // Data snooping on the fixed-known-point adjustment: each round solves once and computes
        // standardized residuals with the a-priori m_Sigma. If the largest exceeds the critical
        // value, that observation's weight becomes zero and the round repeats; otherwise the loop
        // ends.
        int pi,pj;
        double sigma_sum;
        int one=0; //粗差个数
        // Two-sided test: for alpha = 0.05 the argument passed to CProbability.re_norm is 0.975.
        double alpha_nei = 1 - alpha / 2;
        double ren = CProbability.re_norm(alpha_nei);
        // Runs once; each later round starts from the heights the previous round corrected.
        ca_H0();

        int i;
        double pvv;
        do
        {
            ca_ATPA();
            for (i = 0; i < this.m_knPnumber; i++)
            {
                ATPA[AssistantFunction.ij(i,i)] = 1e30;//将所有的已知点权赋值为1e30
            }
            DoubleReference ma =new DoubleReference();
            ma.dValue =0;
            // On an inversion failure the method returns at once, leaving only the message ca_dX
            // writes to resultfp.
            if (ca_dX(ma)==false) return;

            pvv = ca_V();

            DoubleReference mY =new DoubleReference();
            mY.dValue =0;//最大标准化残差
            // ho stays -1 only when no observation has weight, and then mY also stays 0.
            int ho = -1;//对应的观测值号
            for(int o = 0; o <= m_Lnumber - 1; o++)
            {
                // Rejected observations have weight zero and are skipped; 1/P would be infinite
                // for them.
                if (P[o] < 1e-10) continue;
                pi = StartP[o];
                pj = EndP[o];
                // Cofactor of the adjusted difference, as in PrintResult, so 1/P[o] - sigma_sum is
                // the cofactor of the residual.
                sigma_sum = ATPA[AssistantFunction.ij(pi,pi)] + ATPA[AssistantFunction.ij(pj,pj)] - 2 * ATPA[AssistantFunction.ij(pi,pj)];
                // Example: V = 0.006, 1/P = 2, sigma_sum = 1 and m_Sigma = 0.002 give Y = 0.006 /
                // (1·0.002) = 3.
                double Y =V[o] / (Math.sqrt(1.0 / P[o] - sigma_sum)*m_Sigma);//标准化残差
                if (Math.abs(Y) > mY.dValue )
                {
                    mY.dValue = Math.abs(Y);
                    ho = o;

                }
            }
            if (mY.dValue > ren) //有粗差，须继续迭代
            {
                one++;
                // Only the single largest standardized residual is rejected per round, and the
                // solution is recomputed before the next test; the zero weight stays in P after
                // the method returns, until ResetQSMI restores it.
                P[ho] = 0;//相应的权设置为0
            }
            else break;
        } while (true);
        if (one > 0)
        {
            // Redundancy drops by one per rejected observation. Example: 10 routes, 6 unknown
            // points and 1 rejection leave 3.
            m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
            List<String> str=new ArrayList<String>();
            str.add(String.format("\r\n粗差总数：%d \r\n粗差估值：", one));

            for (int oi = 0; oi < m_Lnumber; oi++)
            {
                // Zero weights mark the rejected observations, so only those are listed, with
                // their residuals from the final round.
                if (P[oi] > 1e-10) continue;

                str.add(String.format("\r\n  %s %8s %8s  %12.5f ", oi + 1, Pname[StartP[oi]], Pname[EndP[oi]], V[oi]));
            }
            FileHelper.SaveStringNoChangeLine(resultfp,str,true);
        }
        else
        {
            m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
            List<String> str=new ArrayList<String>();
            str.add("\r\n粗差探测未发现粗差\r\n");
            str.add(String.format("\r\n       μ=±%.5f",m_mu));
            FileHelper.SaveStringNoChangeLine(resultfp,str,true);
        }

        this.PrintResult(resultfp);
    }

    /**
     * Loads inpath and writes to outpath; otherwise as DataSnooping(double).
     */
    public void DataSnooping(String inpath,String outpath,double alpha)
    {
        this.InputData(inpath);
        int pi,pj;
        double sigma_sum;
        int one=0; //粗差个数
        double alpha_nei = 1 - alpha / 2;
        double ren = CProbability.re_norm(alpha_nei);
        ca_H0();

        int i;
        double pvv;
        do
        {
            ca_ATPA();
            for (i = 0; i < this.m_knPnumber; i++)
            {
                ATPA[AssistantFunction.ij(i,i)] = 1e30;//将所有的已知点权赋值为1e30
            }
            DoubleReference ma =new DoubleReference();
            ma.dValue =0;
            if (ca_dX(ma)==false) return;

            pvv = ca_V();

            DoubleReference mY =new DoubleReference();
            mY.dValue =0;//最大标准化残差
            int ho = -1;//对应的观测值号
            for(int o = 0; o <= m_Lnumber - 1; o++)
            {
                if (P[o] < 1e-10) continue;
                pi = StartP[o];
                pj = EndP[o];
                sigma_sum = ATPA[AssistantFunction.ij(pi,pi)] + ATPA[AssistantFunction.ij(pj,pj)] - 2 * ATPA[AssistantFunction.ij(pi,pj)];
                double Y =V[o] / (Math.sqrt(1.0 / P[o] - sigma_sum)*m_Sigma);//标准化残差
                if (Math.abs(Y) > mY.dValue )
                {
                    mY.dValue = Math.abs(Y);
                    ho = o;

                }
            }
            if (mY.dValue > ren) //有粗差，须继续迭代
            {
                one++;
                P[ho] = 0;//相应的权设置为0
            }
            else break;
        } while (true);
        if (one > 0)
        {
            m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
            List<String> str=new ArrayList<String>();
            str.add(String.format("\r\n粗差总数：%d \r\n粗差估值：", one));

            for (int oi = 0; oi < m_Lnumber; oi++)
            {
                if (P[oi] > 1e-10) continue;

                str.add(String.format("\r\n  %s %8s %8s  %12.5f ", oi + 1, Pname[StartP[oi]], Pname[EndP[oi]], V[oi]));
            }
            FileHelper.SaveStringNoChangeLine(outpath,str,true);
        }
        else
        {
            m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
            List<String> str=new ArrayList<String>();
            str.add("\r\n粗差探测未发现粗差\r\n");
            str.add(String.format("\r\n       μ=±%.5f",m_mu));
            FileHelper.SaveStringNoChangeLine(outpath,str,true);
        }

        this.PrintResult(outpath);
    }

    /// <summary>
    /// （返回字符串结果）
    /// </summary>
    /// <param name="alpha">显著水平</param>
    /// <param name="strRet">返回字符串</param>
    /// <returns></returns>
    public void DataSnooping(double alpha,StringReference strRet)
    {
        // strRet collects the snooping summary followed by GetResult; after an inversion failure
        // it comes back empty.
        strRet.stValue = "";
        int pi,pj;
        double sigma_sum;
        int one=0; //粗差个数
        double alpha_nei = 1 - alpha / 2;
        double ren = CProbability.re_norm(alpha_nei);
        ca_H0();

        int i;
        double pvv;
        do
        {
            ca_ATPA();
            for (i = 0; i < this.m_knPnumber; i++)
            {
                ATPA[AssistantFunction.ij(i,i)] = 1e30;//将所有的已知点权赋值为1e30
            }
            DoubleReference ma =new DoubleReference();
            ma.dValue =0;
            if (ca_dX(ma)==false) return;

            pvv = ca_V();

            DoubleReference mY =new DoubleReference();
            mY.dValue =0;//最大标准化残差
            int ho = -1;//对应的观测值号
            for(int o = 0; o <= m_Lnumber - 1; o++)
            {
                if (P[o] < 1e-10) continue;
                pi = StartP[o];
                pj = EndP[o];
                sigma_sum = ATPA[AssistantFunction.ij(pi,pi)] + ATPA[AssistantFunction.ij(pj,pj)] - 2 * ATPA[AssistantFunction.ij(pi,pj)];
                double Y =V[o] / (Math.sqrt(1.0 / P[o] - sigma_sum)*m_Sigma);//标准化残差
                if (Math.abs(Y) > mY.dValue )
                {
                    mY.dValue = Math.abs(Y);
                    ho = o;

                }
            }
            if (mY.dValue > ren) //有粗差，须继续迭代
            {
                one++;
                P[ho] = 0;//相应的权设置为0
            }
            else break;
        } while (true);
        if (one > 0)
        {
            m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
            strRet.stValue = strRet.stValue+String.format("\r\n粗差总数：%d \r\n粗差估值：", one);

            for (int oi = 0; oi < m_Lnumber; oi++)
            {
                if (P[oi] > 1e-10) continue;
                strRet.stValue = strRet.stValue+String.format("\r\n  %s %8s %8s  %12.5f ", oi + 1, Pname[StartP[oi]], Pname[EndP[oi]], V[oi]);
            }
        }
        else
        {
            strRet.stValue = strRet.stValue+String.format("\r\n粗差探测未发现粗差\r\n");
            m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
            strRet.stValue = strRet.stValue+String.format("\r\n       μ=±%.5f", m_mu);
        }

        String info = GetResult();
        strRet.stValue=strRet.stValue+info;
    }

    /**
     * Loads the structures and writes the input listing and both closure reports to resultpath
     * before snooping with Alhpa from precision. The file is appended to, not cleared, and
     * PrintData and GetLoopClosure add to the current lsAdjustResult.
     */
    public void DataSnooping(CDataChange.TMPrecisionDataStruct precision,CDataChange.TMdetaHDataStruct[] DeltaHeightData,CDataChange.TMPointDataStruct[] KnownHeightPoint, String resultpath)
    {
        this.InputData(precision, DeltaHeightData, KnownHeightPoint);
        PrintData(resultpath);
        String loop = GetLoopClosure();
        String line = GetLineClosure();
        List<String> str=new ArrayList<String>();
        str.add(loop);
        str.add(line);
        FileHelper.SaveString(resultpath,str,true);
        int pi,pj;
        double sigma_sum;
        int one=0; //粗差个数
        double alpha_nei = 1 - Alhpa / 2;
        double ren = CProbability.re_norm(alpha_nei);
        ca_H0();


        int i;
        do
        {
            ca_ATPA();
            double pvv;
            for (i = 0; i < this.m_knPnumber; i++)
            {
                ATPA[AssistantFunction.ij(i,i)] = 1e30;//将所有的已知点权赋值为1e30
            }

            DoubleReference ma =new DoubleReference();
            ma.dValue =0;
            if (ca_dX(ma)==false) return;
            pvv = ca_V();

            DoubleReference mY =new DoubleReference();
            mY.dValue =0;//最大标准化残差
            int ho = -1;//对应的观测值号
            for(int o = 0; o <= m_Lnumber - 1; o++)
            {
                if (P[o] < 1e-10) continue;
                pi = StartP[o];
                pj = EndP[o];
                sigma_sum = ATPA[AssistantFunction.ij(pi,pi)] + ATPA[AssistantFunction.ij(pj,pj)] - 2 * ATPA[AssistantFunction.ij(pi,pj)];
                double Y =V[o] / (Math.sqrt(1.0 / P[o] - sigma_sum)*m_Sigma );//标准化残差
                if (Math.abs(Y) > mY.dValue )
                {
                    mY.dValue = Math.abs(Y);
                    ho = o;

                }
            }
            if (mY.dValue> ren) //有粗差，须继续迭代
            {
                one++;
                P[ho] = 0;//相应的权设置为0
            }
            else
            {
                // The summary is written inside the loop just before the break, using the [pvv] of
                // this final round.
                if (one> 0)
                {
                    m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
                    List<String> str1=new ArrayList<String>();
                    str1.add(String.format("\r\n   粗差探测: μ=±%.5f\r\n\r\n",m_mu));
                    str1.add(String.format("\r\n   粗差总数：%d \r\n   粗差估值：", one));

                    for (int oi = 0; oi < m_Lnumber; oi++)
                    {
                        if (P[oi] > 1e-10) continue;
                        str1.add(String.format("\r\n  %s %8s %8s  %12.5f ", oi + 1, Pname[StartP[oi]], Pname[EndP[oi]], V[oi]));
                    }
                    FileHelper.SaveStringNoChangeLine(resultpath,str1,true);
                }
                else
                {
                    m_mu = Math.sqrt(pvv / (m_Lnumber - one - (m_Pnumber - m_knPnumber)));
                    List<String> str2=new ArrayList<String>();
                    str2.add(String.format("\r\n    粗差探测: μ=±%.5f\r\n\r\n",m_mu));
                    str2.add("\r\n   粗差探测未发现粗差\r\n");
                    FileHelper.SaveStringNoChangeLine(resultpath,str2,true);
                }

                break;
            }
        } while (true);
        // Final tables from the last round, in which rejected observations show weight 0.
        this.PrintResult(resultpath);

    }

    /**
     * Mutable holder that lets a method return a double beside its boolean result; as a non-static
     * inner class it needs an enclosing instance, created from outside as adjust.new
     * DoubleReference().
     */
    public class DoubleReference {
        public double dValue = 0.0;
    }

    /**
     * Holder for the text the StringReference overloads return; stValue is null until a method
     * sets it, and outside code creates one as adjust.new StringReference().
     */
    public class StringReference {
        public String stValue;
    }

}
