/*
 * Holds one height difference between two named points, together with its distance.
 */
package Survey.DINI;

//相邻高差对象
public class DeltaHeightData {
    public int index;
    public double distance;     //里程
    public String startPoint;
    public String endPoint;
    public double deltaH;   //高差
}
