/*
 * Records one loop's point names, its misclosure and its total length; the name list starts out
 * empty.
 */
package Survey.DINI;

import java.util.ArrayList;

public class LoopClosureData {
    public ArrayList<String> pointNames;    //环闭合所有点名
    public double closeDelta;   //闭合差
    public double cLength;  //环闭合总Distance
    public LoopClosureData(){
        pointNames = new ArrayList<String>();
    }
}
