package Survey.DINI;

//高程平差结果类
public class HeightAdjustResult {
    public String pointName;    //点名
    public double realHeight; //真正高程值(已知）
    public double heightAdjustment; //高程平差值，（计算）
    public double midError; //中误差，（计算）
    /**
     * Number of check groups, held as a double.
     */
    public double adjustNum;    //检核群数
}
