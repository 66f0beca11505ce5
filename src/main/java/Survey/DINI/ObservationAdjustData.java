package Survey.DINI;

public class ObservationAdjustData {
    /**
     * startPoint is the backsight and endPoint the foresight of one observed height difference.
     */
    public String startPoint;   //此次观测后视点号
    public String endPoint;   //此次观测前视点号
    public double distance;//距离
    public double observationDeltaH;    //观测高差
    public double observationWeight;    //观测权
    public double v;    //残差
    public double deltaH_adjust;    //高差平差值
    public double midError; //中误差

}
