package Survey.DINI;

import java.util.List;

/// <summary>
/// 线路测段类
/// </summary>
public class LineSurveyLineData
{
    public String LineName;//线路名称
    public String obsStyle;//线路观测方式
    /**
     * Left null here; the DINI parser assigns a fresh list on each Start-Line record.
     */
    public List<LineSurveyStaion> ListLineSurvyStation ;//测站数据
    public double DbDistance;//参考距离
    public double DfDistance ;//参考距离
    public double TotalDistance;//待平差距离
    public double Dz;//闭合差
    public LineSurveyPoint StartPoint;//起始点
    public LineSurveyPoint EndPoint;//终点
}
