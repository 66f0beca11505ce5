package Survey.DINI;

import java.util.ArrayList;
import java.util.List;

//平差结果类
public class LsAdjustResult {
    /// <summary>
    /// 已知点高程列表
    /// </summary>
    public List<KnowHeightPoint> KnowHeightPoints ;
    /// <summary>
    /// 高差列表
    /// </summary>
    public List<DeltaHeightData> DeltaHeightDatas;
    /// <summary>
    /// 所有环闭合差
    /// </summary>
    public List<LoopClosureData> LoopClosureDatas;
    /// <summary>
    /// 高程平差值列表
    /// </summary>
    public List<HeightAdjustResult> HeightAdjustResults;
    /// <summary>
    ///每千米高差中误差
    /// </summary>
    public double m_mu;
    /// <summary>
    /// Pvv 最小值
    /// </summary>
    public double minPvv;
    /// <summary>
    /// 观测值平差结果列表
    /// </summary>
    public List<ObservationAdjustData> ObservationAdjustDatas;

    /**
     * Every list is created empty here. Consumers can iterate all of them without null checks even
     * when adjustment produced nothing. m_mu and minPvv stay 0 until set.
     */
    public LsAdjustResult()
    {
        KnowHeightPoints = new ArrayList<KnowHeightPoint>();
        DeltaHeightDatas = new ArrayList<DeltaHeightData>();
        LoopClosureDatas = new ArrayList<LoopClosureData>();
        HeightAdjustResults = new ArrayList<HeightAdjustResult>();
        ObservationAdjustDatas = new ArrayList<ObservationAdjustData>();
    }

}
