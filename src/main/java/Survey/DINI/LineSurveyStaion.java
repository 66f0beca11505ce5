/*
 * Holds one leveling station's readings. The numeric readings start at the sentinel value -10000,
 * meaning not yet recorded.
 */
package Survey.DINI;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// 高程测量测站信息
/// </summary>
public class LineSurveyStaion
{
    /**
     * ClassDiniExtension compares all four distances against -10000 to decide whether a station
     * has data, so these defaults must stay in step with that test.
     */
    public double BackDistance1 = -10000.0;//===-10000
    public double BackDistance2 = -10000.0;//===-10000
    public String Backtime1 = "";//===""
    public String Backtime2 = null;
    public String Fronttime1 = null ;
    public String Fronttime2 = null;
    public String Stationtime = null;
    public double FrontDistance1 = -10000.0;//===-10000
    public double FrontDistance2 = -10000.0;//===-10000

    public double BackRod1 = -10000.0;//===-10000
    public double FrontRod1 = -10000.0;//===-10000
    public double BackRod2 = -10000.0;//===-10000
    public double FrontRod2 = -10000.0;//===-10000

    /**
     * The list is created eagerly so that middle points can be added without a null check.
     */
    public List<PointData> ListMiddlePoint = new ArrayList<PointData>();
    public String FrontPointName;
    public String BackPointName ;
    public double FrontPointHeight ;
    public double BackPointHeight ;
    public double FrontRodDifference ;
    public double BackRodDifference ;
    public double DitanceDifference ;
    public double TotalDistanceDifference ;
    public double HeightDifference1 ;
    public double HeightDifference2 ;
    public double HightDiffernceDifferance ;
    public double AverageHeightDifference ;
}
