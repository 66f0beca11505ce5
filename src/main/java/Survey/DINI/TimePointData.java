package Survey.DINI;

import java.util.List;

//断面观测数据
public class TimePointData
{
    public String TimeID;
    public PointData BackSightPoint;//后视点数据（仅 Z 值有效）
    /**
     * Null until a Backsight record makes the parser assign a fresh list.
     */
    public List<PointData> ListPointData;//其它点数据
}
