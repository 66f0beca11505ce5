package Survey.DINI;

//已知点高程类
public class KnowHeightPoint {
    /**
     * Height of pointName, held fixed as a known value.
     */
    public String pointName;//已知点名
    public double height;//已知点高
}
