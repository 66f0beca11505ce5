/*
 * A named point with a height; the value -10000 marks a height that is not yet known.
 */
package Survey.DINI;

public class LineSurveyPoint
{
    public double Height = -10000.0;//==-10000 时则该点信息不存在
    public String PointName;//点名
}
