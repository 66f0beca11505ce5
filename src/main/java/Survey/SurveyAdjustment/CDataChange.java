/*
 * Plain data holders for adjustment inputs, plus linear lookups over arrays of them by point name.
 * Each lookup scans from index 0 and returns the first match. A miss is reported through a marker
 * value (-1 or 1e30) or flags set on an output object, so a stored value equal to -1 reads the
 * same as a miss. TMDirectionADataStruct, TMHAngleDataStruct and DetaHResult are inner classes, so
 * creating one needs a CDataChange instance.
 */
package Survey.SurveyAdjustment;

//数据转化以及查找等功能函数的实现
public class CDataChange {

    //方向平差数据
    public class TMDirectionADataStruct		// 方向平差点名结果
    {
        public double Directionangle;		// 方向值
        public String PointFrom;			// 此方向值的测站
        public String PointTo;				// 此方向值的照准点
    };

    //水平角平差数据
    public class TMHAngleDataStruct		// 水平角平差数据结构
    {
        public int GroupNumber;			// 组号
        public double Hangle;				// 观测到的水平角
        public String PointFrom;			// 该水平角的起算点
        public String PointTo;			    // 该水平角的终算点
    };

    //边长平差数据
    public static class TMHdistDataStruct		// 水平距离平差数据结构
    {
        public double Hdist;				// 水平距离值
        public String PointFrom;			// 起始点
        public String PointTo;			    // 终止点
    }

    //点位平差，某点坐标以及是否已知数据
    public static class TMPointDataStruct		// 点位平差结果
    {
        /**
         * GetPointFromName sets this to -1 when a name is not found; otherwise the value is copied
         * from the input array.
         */
        public int isVKnown;	// 是否已知高程
        public int isPKnown;			// 是否已知平面
        public double X;			// 校核后的X（E）
        public double Y;			// 校核后的Y (N)
        public double H;			// 校核后的H
        public String pointname;		// 点名
    };

    //观测精度数据
    public static class TMPrecisionDataStruct		// 观测精度
    {
        public double mT = 0.5;		// 测角测中误差
        public double mS1 = 0.5;		// 测距固定误差（mm）
        public double mS2 = 0.5;		// 测距比例误差（mm/km）
        public double ma = 0.5;		// 单位权测角中误差
        public double m_Sigma = 0.002;	// 先验精度m_Sigma
        public boolean Qtype = true;	// false or true 以比例误差定权和以绝对误差定权
        public double Alhpa = 0.003;	// 绝对误差定权时的精度
    }

    public static class TMdetaHDataStruct
    {
        public String PointFrom;			// 起始点
        public String PointTo;			    // 终止点
        /**
         * The height difference runs from PointFrom to PointTo, and GetdetaHFromName matches only
         * in that direction.
         */
        public double detaH;
        public double dist;
    }

    /**
     * A mutable holder used as an out-parameter, because a double argument is passed by value.
     */
    public class DetaHResult
    {
        public double outdetaH = 0.0;
    }

    /**
     * @Function: GetPointFromName
     * @Description: 根据点名获取点位相关信息，判断是否存在
     * @Input:
     *           pts:从文件读取的点位相关信息结构体
     *           pointname：点名
     *           TTpt：输出的点位信息
     * @Return: 无
     * @Others:如果找不到对应点名，isPKnown、isVKnown 置为 -1
     */
    public static void GetPointFromName(TMPointDataStruct pts[], String pointname, TMPointDataStruct TTpt)
    {
        for (int i = 0; i < pts.length; i++)
        {
            // Every pts[i].pointname must be non-null, or equals throws NullPointerException. A
            // null pointname argument simply never matches.
            if (pts[i].pointname .equals (pointname) == true)
            {
                TTpt.isVKnown = pts[i].isVKnown;
                TTpt.isPKnown = pts[i].isPKnown;
                TTpt.X = pts[i].X;
                TTpt.Y = pts[i].Y;
                TTpt.H = pts[i].H;
                TTpt.pointname = pts[i].pointname;
                return ;
            }
        }

        // On a miss, X, Y and H keep whatever TTpt already held; only the two flags and the name
        // are set.
        TTpt.isPKnown = -1;
        TTpt.isVKnown = -1;
        TTpt.pointname = pointname;//表示点位不存在
    }

    /**
     * @Function: GetDirectionAFromName
     * @Description:
     * @Input: TMDirectionADataStruct
     *           PointFrom
     *           PointTo
     * @Return:  返回结构体中的方向值
     * @Others: 没找到pointfrom，pointto对应的方向值，返回-1
     */
    public static double GetDirectionAFromName(TMDirectionADataStruct[] BTMAlist, String PointFrom, String PointTo)
    {
        for (int i = 0; i < BTMAlist.length; i++)
        {
            // Directions are matched one way only: a lookup for A→B does not find an entry stored
            // as B→A.
            if (BTMAlist[i].PointFrom.equals (PointFrom)  == true && BTMAlist[i].PointTo.equals (PointTo) == true)
            {
                return BTMAlist[i].Directionangle;
            }
        }
        return -1;
    }

    /**
     * @Function: GetHAngleFromName
     * @Description:
     * @Input: BTMHAlist测量的水平角
     *           PointFrom
     *           PointTo
     *           num
     * @Return: 返回结构体中的水平角值
     * @Others: 没找到pointfrom，pointto,num对应的值，返回-1
     */
    public static double GetHAngleFromName(TMHAngleDataStruct[] BTMHAlist, String PointFrom, String PointTo,int num)
    {
        for (int i = 0; i < BTMHAlist.length; i++)
        {
            // The group number must match as well, so callers can find the group first with
            // GetHAngleGroupFromName.
            if (BTMHAlist[i].PointFrom .equals (PointFrom) == true && BTMHAlist[i].PointTo.equals( PointTo) == true && BTMHAlist[i].GroupNumber==num)
            {
                return BTMHAlist[i].Hangle;
            }
        }
        return -1 ;
    }
    /**
     * @Function: GetHAngleGroupFromName
     * @Description:
     * @Input: BTMHAlist测量的水平角
     *           PointFrom
     *           PointTo
     * @Return: 返回组号
     * @Others: 没找到pointfrom，pointto,的组号，返回-1
     */
    public static int GetHAngleGroupFromName(TMHAngleDataStruct[] BTMHAlist, String PointFrom, String PointTo)
    {
        // Returns the group of the first matching entry. When the same from/to pair appears in
        // several groups, only the earliest group is found.
        for (int i = 0; i < BTMHAlist.length; i++)
        {
            if (BTMHAlist[i].PointFrom .equals (PointFrom) == true && BTMHAlist[i].PointTo.equals( PointTo) == true)
            {
                return BTMHAlist[i].GroupNumber;
            }
        }
        return -1 ;
    }

    /**
     * @Function: GetHdistFromName
     * @Description: 获取水平距离（不区分方向）
     * @Input: BTMdistlist测量的水平距离
     *           PointFrom
     *           PointTo
     * @Return: 水平距离
     * @Others: 没找到返回-1
     */
    public static double GetHdistFromName(TMHdistDataStruct[] BTMdistlist, String PointFrom, String PointTo)
    {
        for (int i = 0; i < BTMdistlist.length; i++)
        {
            // Both orders are checked within each entry, so the first entry joining the two points
            // wins in either order. Example: an entry (B, A, 120.5) answers a lookup for ("A",
            // "B") with 120.5.
            if (BTMdistlist[i].PointFrom .equals (PointFrom) == true && BTMdistlist[i].PointTo.equals( PointTo) == true)
            {
                return BTMdistlist[i].Hdist;
            }
            if (BTMdistlist[i].PointFrom .equals( PointTo) == true&& BTMdistlist[i].PointTo.equals( PointFrom) == true)
            {
                return BTMdistlist[i].Hdist;
            }
        }
        return -1 ;
    }

    /**
     * @Function: GetdetaHFromName
     * @Description:
     * @Input: BTMdetaHlist高程数据
     *           PointFrom
     *           PointTo
     *           OutData:输出的高差
     * @Return: 是否找到
     * @Others: 没找到时高差置为1e30
     */
    public static boolean GetdetaHFromName(TMdetaHDataStruct[] BTMdetaHlist, String PointFrom, String PointTo,DetaHResult OutData)
    {
        for (int i = 0; i < BTMdetaHlist.length; i++)
        {
            if (BTMdetaHlist[i].PointFrom.equals (PointFrom) == true && BTMdetaHlist[i].PointTo.equals (PointTo) == true)
            {
                OutData.outdetaH = BTMdetaHlist[i].detaH;
                return true;
            }
        }
        // 1e30 marks not found, so callers should rely on the boolean return rather than on this
        // value.
        OutData.outdetaH =1e30;// 表示点位不存在
        return false;
    }
}
