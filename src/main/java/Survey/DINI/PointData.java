/*
 * One reading at a point: its ID, time text, Rz and HD values and height Z.
 */
package Survey.DINI;

/**
 * 一个测点的观测数据
 */
public class PointData
{
    public double Rz;
    public String PointID = "";
    public String Pointtime = "";
    public double detaZ;
    public double HD;
    public double Z;
}
