/*
 * Parses the text lines of a level record file into PointData entries by reading fixed character
 * columns. ReadDataFromFile loads the lines through ClassDINI and passes them to
 * GetLineSurveyLineDataDini03. That method walks the lines in order and keeps the current line,
 * station and cross-section state in local variables. A "Start-Line" record switches to line mode
 * and a "Backsight" record switches to cross-section mode. Each "Rz" record then becomes a
 * PointData appended to the caller's list, and only that list outlives the call.
 */
package Survey.DINI;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ClassDiniExtension {
    public static void ReadDataFromFile(String filePath,List<PointData> allPointData)
    {
        List<LineSurveyLineData> listLineData = new ArrayList<LineSurveyLineData>();
        List<TimePointData> listTimePointData = new ArrayList<TimePointData>();
        // Results are appended to allPointData, so any entries the caller already put in the list
        // are kept ahead of the new ones.
        List<String> arrList= ClassDINI.readTxtFileIntoStringArrList(filePath);
        GetLineSurveyLineDataDini03(arrList, allPointData);
    }

    /**
     * 获取线路观测数据
     * @param arrList 文件各行文本
     * @param listPointData 输出的测点数据
     */
    public static void GetLineSurveyLineDataDini03(List<String> arrList, List<PointData> listPointData) {

        // State carried across iterations: nowformat is 0 until the first Start-Line, 1 inside a
        // line survey and 2 after a Backsight record. The two Rz branches below choose between
        // them by this value.
        LineSurveyLineData nowlinedata=null;
        LineSurveyStaion nowstation=null;
        TimePointData nowtimedata=null;
        int nowformat = 0;
        try {
            for (int i = 0; i < arrList.size(); i++) {
                String strOneLine = arrList.get(i).toString();
                if (strOneLine == null || strOneLine.equals("")) {
                    continue;
                }
                // Because the test is indexOf > 0, only rows where ##### appears after the first
                // character are skipped; a row that begins with ##### is still parsed.
                if (strOneLine.indexOf("#####") > 0) {
                    continue;
                }
                // Every non-blank line must be at least 51 characters long, because columns 49–51
                // are read for each one further down. A shorter line makes substring throw, and
                // the catch rethrows that exception, which ends the whole parse.
                if (strOneLine.substring(21, 31).equals("Start-Line"))//说明开始观测某条线路了
                {
                    //线路数据开启
                    nowstation = new LineSurveyStaion();//当前观测站的
                    nowlinedata = new LineSurveyLineData();//当前线路的
                    nowlinedata.ListLineSurvyStation = new ArrayList<LineSurveyStaion>();
                    nowlinedata.StartPoint = new LineSurveyPoint();//新建起点的
                    nowlinedata.EndPoint = new LineSurveyPoint();//新建终点的
                    nowlinedata.LineName = strOneLine.substring(44, 48);//线路名称
                    nowlinedata.obsStyle = strOneLine.substring(35, 44).trim();//观测方式
                    // The start point's name and height come from the next line, at columns 21–29
                    // and 99–112. A Start-Line record on the last line therefore throws
                    // IndexOutOfBoundsException.
                    nowlinedata.StartPoint.PointName = arrList.get(i+1).toString().substring(21, 29).trim();//起点点名
                    nowlinedata.StartPoint.Height = Double.valueOf(arrList.get(i+1).toString().substring(99, 112).trim());//起点高程


                    nowformat = 1;

                }
                // Opens a new cross-section. The backsight height is read untrimmed from the
                // following line, which works because Double.valueOf ignores surrounding
                // whitespace.
                if (strOneLine.substring(21, 31).trim().equals("Backsight"))//后视点，开始断面观测
                {
                    nowtimedata = new TimePointData();//新建当前数据
                    nowtimedata.ListPointData = new ArrayList<PointData>();
                    PointData pdtemp = new PointData();
                    pdtemp.Z = Double.valueOf(arrList.get(i+1).toString().substring(99, 112));//后视点高程
                    nowtimedata.BackSightPoint = pdtemp;
                    nowformat = 2;

                }
                if (nowstation != null) {

                    // Rb and Rf codes at columns 49–51 set the back and front point names of the
                    // current station. Since a name starts as null, each later record of the same
                    // code replaces the earlier name.
                    if (strOneLine.substring(49, 51).trim().equals("Rb") ){
                        if( nowstation.BackPointName == null ||!nowstation.BackPointName.equals("")){
                        nowstation.BackPointName = strOneLine.substring(21, 29).trim();
                    }}
                    if (strOneLine.substring(49, 51).trim().equals("Rf") ){
                        if( nowstation.FrontPointName == null ||!nowstation.FrontPointName.equals("")){
                        nowstation.FrontPointName = strOneLine.substring(21, 29).trim();
                    }}

                }

                    //线路测量
                    if (nowformat == 1 && strOneLine.substring(49, 51).trim().equals("Rz")) {
                        // Column layout of an Rz record: ID at 21–29, time at 35–44, Rz at 58–66,
                        // HD at 81–89 and Z at 99–112. ID and time are stored untrimmed, so they
                        // keep their padding spaces.
                        PointData pdTemp = new PointData();
                        pdTemp.PointID = strOneLine.substring(21, 29);
                        pdTemp.Pointtime = strOneLine.substring(35, 44);
                        pdTemp.Rz = Double.valueOf(strOneLine.substring(58, 66));
                        pdTemp.HD = Double.valueOf(strOneLine.substring(81, 89));
                        pdTemp.Z = Double.valueOf(strOneLine.substring(99, 112));
                        listPointData.add(pdTemp);
                        // When all four distances still hold their -10000 default, the current
                        // station has no sight distances recorded yet. The point is then attached
                        // to the last station in ListLineSurvyStation, if that list has any,
                        // instead of the current one.
                        if (nowstation.BackDistance1 == -10000 && nowstation.BackDistance2 == -10000 && nowstation.FrontDistance1 == -10000 && nowstation.FrontDistance2 == -10000) {
                            //添加到测站的最后一个站的中间点
                            if (nowlinedata.ListLineSurvyStation.size() > 0)
                            {
                                nowlinedata.ListLineSurvyStation.get(nowlinedata.ListLineSurvyStation.size() - 1).ListMiddlePoint.add((pdTemp));
                            }

                        }
                        else
                        {
                            nowstation.ListMiddlePoint.add(pdTemp);
                        }
                }
                    // 断面测量
                        if (nowformat == 2 && strOneLine.substring(49, 51).trim().equals("Rz")) {
                        // In cross-section mode the point goes both to the current section and to
                        // the caller's list. nowtimedata is non-null here because mode 2 is only
                        // ever set together with it.
                        PointData pdTemp = new PointData();
                        pdTemp.PointID = strOneLine.substring(21, 29);
                        pdTemp.Pointtime = strOneLine.substring(35, 44);
                        pdTemp.Rz = Double.valueOf(strOneLine.substring(58, 66));
                        pdTemp.HD = Double.valueOf(strOneLine.substring(81, 89));
                        pdTemp.Z = Double.valueOf(strOneLine.substring(99, 112));
                        nowtimedata.ListPointData.add(pdTemp);
                        listPointData.add(pdTemp);

                    }

            }

        } catch (Exception ex) {
            // The exception is logged and then rethrown, so callers see the original exception and
            // listPointData keeps the points added before the failure.
            Log.i("error",ex.toString());
            throw ex;
        }
    }

    /**
     * Returns true only for a non-empty string made entirely of ASCII digits 0–9 (codes 48–57),
     * scanning from the last character. Signs and decimal points give false, and so do null and
     * the empty string.
     */
    private static boolean IsNumeric(String str){
        if(str != null && str.length() != 0) {
            int i = str.length();

            do {
                if(--i < 0) {
                    return true;
                }
            } while((str.charAt(i) >= 48) && (str.charAt(i) <= 57));

            return false;
        } else {
            return false;
        }
    }

}
