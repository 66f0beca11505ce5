/*
 * Reads fixed-column levelling records from text files and turns them into lines of stations plus
 * separate backsight sets. It derives heights and differences, writes the data back out as "For
 * M5|Adr" records, and feeds the results to a level-net adjustment. readTxtFileIntoStringArrList
 * supplies lines to the list-based GetLineSurveyLineDataDini03, which appends LineSurveyLineData
 * and TimePointData objects to the caller's lists. calOriginData then recomputes differences,
 * distances and chained heights in place, and InitData turns them into the TMPointDataStruct and
 * TMdetaHDataStruct lists that DINILS_Adjustment and DINIDataSnooping pass to CLevelNetAdjust. The
 * value -10000.0 marks a reading, distance or height that has not been filled in.
 */
package Survey.DINI;

import Survey.SurveyAdjustment.CDataChange.TMPointDataStruct;
import Survey.SurveyAdjustment.CDataChange.TMPrecisionDataStruct;
import Survey.SurveyAdjustment.CDataChange.TMdetaHDataStruct;
import Survey.SurveyAdjustment.CLevelNetAdjust;
import Survey.SurveyMath.AngleDist;
import Survey.SurveyMath.CommonMath;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; every method is static and works only on its arguments and the files they name.
 */
public class ClassDINI {

    /**
     * Reads the file with readTxtFileIntoStringArrList, so a missing file gives an empty list and
     * no parsed data, then parses the lines and appends to whatever the two output lists already
     * hold.
     */
    public static void GetLineSurveyLineDataDini03(String fn, List<LineSurveyLineData> ListLineSurveyLineData, List<TimePointData> ListTimePointData){
        GetLineSurveyLineDataDini03(readTxtFileIntoStringArrList(fn),ListLineSurveyLineData,ListTimePointData);
    }

    /**
     * Writes every line and then every backsight set as numbered fixed-width records. Each record
     * starts with "For M5|Adr", a six-wide running address and a record type: TO for text, KD1 for
     * data, KD2 for the line summary. Then come 23-character blocks, each ending in "|". Lines are
     * written in list order and all TimePointData sets follow the last End-Line record.
     */
    public static void outputDini03(List<LineSurveyLineData> ListLineSurveyLineData, List<TimePointData> ListTimePointData, String fileName){
        // Address counter starts at 1 for the header and is incremented after each record, so
        // addresses stay consecutive across lines and backsight sets.
        int Adress = 1;
        // FileWriter with append set to false replaces any existing file, and try-with-resources
        // flushes and closes the writer when the loops finish.
        try(BufferedWriter out = new BufferedWriter(new FileWriter(fileName, false))){
            // Header record carries the name returned by CommonMath.getFileNameWithSuffix,
            // left-aligned in 27 characters.
            out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("%-27s|", CommonMath.getFileNameWithSuffix(fileName)) + String.format("%23s%23s%23s", "|", "|", "|"));
            Adress++;
            out.newLine();
            for (int i = 0; i < ListLineSurveyLineData.size(); i++) {
                LineSurveyLineData LineSurveyLineData = ListLineSurveyLineData.get(i);
                String obsStyle = LineSurveyLineData.obsStyle;
                // Start-Line record holds the observation style right-aligned in 11 characters and
                // the line name in 4.
                out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("Start-Line%11s  ", obsStyle) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("%23s%23s%23s", "|", "|", "|"));
                Adress++;
                out.newLine();
                // First data record of the line carries the start point name and its height in the
                // Z block, with both reading blocks left empty.
                out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyLineData.StartPoint.PointName) + String.format("%19s|", LineSurveyLineData.LineName) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |",  LineSurveyLineData.StartPoint.Height));
                Adress++;
                out.newLine();
                // Stations are written in list order, and j also sets the parity the alternating
                // styles use, so reordering stations changes which reading order each one gets.
                for (int j = 0; j < LineSurveyLineData.ListLineSurvyStation.size(); j++) {
                    LineSurveyStaion LineSurveyStaion = LineSurveyLineData.ListLineSurvyStation.get(j);
                    // Reading order depends on obsStyle; BBFF writes back 1, back 2, front 1,
                    // front 2. Every branch ends with a Z record carrying Stationtime and
                    // FrontPointHeight. A style matching none of the four branches writes no
                    // reading records for the station, but its intermediate sights are still
                    // written below.
                    if (obsStyle.equals("BBFF")) {
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance1) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance2) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance1) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance2) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Stationtime) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |", LineSurveyStaion.FrontPointHeight));
                        Adress++;
                        out.newLine();
                    } else if (obsStyle.equals("BFFB")) {
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance1) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance1) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance2) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance2) + String.format("%23s", "|"));
                        Adress++;
                        out.newLine();
                        out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Stationtime) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |", LineSurveyStaion.FrontPointHeight));
                        Adress++;
                        out.newLine();
                    } else if (obsStyle.equals("aBFFB")) {
                        // aBFFB alternates by station index: even j (0, 2, ...) uses back, front,
                        // front, back, and odd j uses front, back, back, front.
                        if (j % 2 == 0) {
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Stationtime) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |", LineSurveyStaion.FrontPointHeight));
                            Adress++;
                            out.newLine();
                        } else {
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Stationtime) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |", LineSurveyStaion.FrontPointHeight));
                            Adress++;
                            out.newLine();
                        }
                    } else if (obsStyle.equals("aFBBF")) {
                        // aFBBF mirrors aBFFB: even j uses front, back, back, front, and odd j
                        // uses back, front, front, back.
                        if (j % 2 == 0) {
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Stationtime) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |", LineSurveyStaion.FrontPointHeight));
                            Adress++;
                            out.newLine();
                        } else {
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime1) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod1) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance1) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Fronttime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rf%15.5f m   |", LineSurveyStaion.FrontRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.FrontDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.BackPointName) + String.format("%15s", LineSurveyStaion.Backtime2) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("Rb%15.5f m   |", LineSurveyStaion.BackRod2) + String.format("HD%15.3f m   |", LineSurveyStaion.BackDistance2) + String.format("%23s", "|"));
                            Adress++;
                            out.newLine();
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyStaion.FrontPointName) + String.format("%15s", LineSurveyStaion.Stationtime) + String.format("%4s|", LineSurveyLineData.LineName) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |", LineSurveyStaion.FrontPointHeight));
                            Adress++;
                            out.newLine();
                        }
                    }
                    // Intermediate sights are wrapped in their own TO start and end records, which
                    // are left out when the station has none. Each sight record carries its Rz
                    // reading, its HD distance and its Z.
                    if (LineSurveyStaion.ListMiddlePoint.size() > 0) {
                        out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("Intermediate sight.") + String.format("%8s|", LineSurveyLineData.LineName) + String.format("%23s%23s%23s", "|", "|", "|"));
                        Adress++;
                        out.newLine();
                        for (int k = 0; k < LineSurveyStaion.ListMiddlePoint.size(); k++) {
                            PointData PointData = LineSurveyStaion.ListMiddlePoint.get(k);
                            out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", PointData.PointID) + String.format("%15s", PointData.Pointtime)  + String.format("%4s|", LineSurveyLineData.LineName)  + String.format("Rz%15.5f m   |", PointData.Rz) + String.format("HD%15.3f m   |", PointData.HD) + String.format("Z%16.5f m   |", PointData.Z));
                            out.newLine();
                            Adress++;
                        }
                        out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("End of interm. sight.") + String.format("%6s|", LineSurveyLineData.LineName) + String.format("%23s%23s%23s", "|", "|", "|"));
                        Adress++;
                        out.newLine();
                    }
                }
                // End point record. When EndPoint.Height is above -10000.0 it writes Sh as the
                // negated Dz, dz as Dz and the end height, e.g. Dz 0.30000 gives Sh -0.30000.
                // Otherwise Sh is end height minus start height, and the dz and Z blocks are
                // blank.
                if (LineSurveyLineData.EndPoint.Height > -10000.0) {
                    out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyLineData.EndPoint.PointName) + String.format("%19s|", LineSurveyLineData.LineName) + String.format("Sh%15.5f m   |", 0.0 -  LineSurveyLineData.Dz) + String.format("dz%15.5f m   |", LineSurveyLineData.Dz) + String.format("Z%16.5f m   |", LineSurveyLineData.EndPoint.Height));
                    Adress++;
                    out.newLine();
                } else {
                    out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", LineSurveyLineData.EndPoint.PointName) + String.format("%19s|", LineSurveyLineData.LineName) + String.format("Sh%15.5f m   |", LineSurveyLineData.EndPoint.Height - LineSurveyLineData.StartPoint.Height) + String.format("  %15s     |", "") + String.format(" %16s     |", ""));
                    Adress++;
                    out.newLine();
                }
                // KD2 summary is written only for a line with stations. It holds the station
                // count, the Db and Df totals, and the last station's FrontPointHeight passed
                // through AngleDist.FourFiveSix with 5.
                if (LineSurveyLineData.ListLineSurvyStation.size() > 0) {
                    out.write(String.format("For M5|Adr%6d|KD2", Adress) + String.format("%9s", LineSurveyLineData.EndPoint.PointName) + String.format("%9d", LineSurveyLineData.ListLineSurvyStation.size()) + String.format("      %4s|", LineSurveyLineData.LineName) + String.format("Db%15.2f m   |", LineSurveyLineData.DbDistance) + String.format("Df%15.2f m   |", LineSurveyLineData.DfDistance) + String.format("Z%16.5f m   |", AngleDist.FourFiveSix(LineSurveyLineData.ListLineSurvyStation.get(LineSurveyLineData.ListLineSurvyStation.size() - 1).FrontPointHeight, 5)));
                    Adress++;
                    out.newLine();
                }
                // End-Line closes the line block before the next line or the backsight sets begin.
                out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("End-Line") + String.format("%19s|", LineSurveyLineData.LineName) + String.format("%23s%23s%23s", "|", "|", "|"));
                Adress = Adress + 1;
                out.newLine();

            }
            // Each backsight set writes a Backsight TO record, a record with the backsight point's
            // Z, and a record with its reading and HD distance, followed by an optional
            // intermediate block.
            for (int i = 0; i < ListTimePointData.size(); i++) {
                TimePointData TimePointData = ListTimePointData.get(i);
                out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("Backsight                  |") + String.format("%23s%23s%23s", "|", "|", "|"));
                Adress++;
                out.newLine();
                out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s                   |", TimePointData.BackSightPoint.PointID) + String.format("%23s%23s", "|", "|") + String.format("Z%16.5f m   |", TimePointData.BackSightPoint.Z));
                Adress++;
                out.newLine();
                // The reading block is labelled "R " here rather than Rz, matching the
                // single-letter R code the parser accepts as the backsight reading inside a
                // backsight block.
                out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", TimePointData.BackSightPoint.PointID) + String.format("%15s    |", TimePointData.BackSightPoint.Pointtime) + String.format("R %15.5f m   |", TimePointData.BackSightPoint.Rz) + String.format("HD%15.3f m   |", TimePointData.BackSightPoint.HD) + String.format("%23s", "|"));
                Adress++;
                out.newLine();
                // Intermediate start and end records are written only when the set has at least
                // one sight.
                if(TimePointData.ListPointData.size()>0){
                    out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("Intermediate sight.        |") + String.format("%23s%23s%23s", "|", "|", "|"));
                    Adress++;
                    out.newLine();
                }
                for (int j = 0; j < TimePointData.ListPointData.size(); j++) {
                    PointData PointData = TimePointData.ListPointData.get(j);
                    out.write(String.format("For M5|Adr%6d|KD1", Adress) + String.format("%9s", PointData.PointID) + String.format("%15s    |", PointData.Pointtime) + String.format("Rz%15.5f m   |", PointData.Rz) + String.format("HD%15.3f m   |", PointData.HD) + String.format("Z%16.5f m   |", PointData.Z));
                    out.newLine();
                    Adress++;
                }
                if(TimePointData.ListPointData.size()>0){
                    out.write(String.format("For M5|Adr%6d|TO  ", Adress) + String.format("End of interm. sight.      |") + String.format("%23s%23s%23s", "|", "|", "|"));
                    Adress++;
                    out.newLine();
                }
            }

            // On an IOException the writer is closed, the trace is printed and the method returns
            // normally, so the caller sees no exception.
        }catch(IOException e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the file's lines decoded as UTF-8, with empty lines dropped. A path that is not an
     * existing regular file prints a console message and yields an empty list. Any exception while
     * reading is printed, and the lines read before it are still returned.
     */
    static List<String> readTxtFileIntoStringArrList(String filePath)
    {
        List<String> list = new ArrayList<String>();
        try {
            File file=new File(filePath);
            if(file.isFile() && file.exists()){ //判断文件是否存在
                // try-with-resources closes both readers even when a read throws.
                try (InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file),"UTF-8");//考虑到编码格式
                     BufferedReader bufferedReader = new BufferedReader(read)) {
                String lineTxt = null;
                while((lineTxt = bufferedReader.readLine()) != null){
                    // Only lines with no characters are dropped; a line of spaces is kept and
                    // still goes through the column reads in the parser.
                    if(!lineTxt.equals(""))
                        list.add(lineTxt);
                }
                }
            }else{
                System.out.println("找不到指定的文件");
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses the records in order as a small state machine, appending finished lines and backsight
     * sets to the two lists. Fields sit at fixed positions: 21–31 record text (21–29 point name),
     * 35–44 time, 49–51 first code (Rb, Rf, Rz, R, Db), 58–66 reading, 72–74 second code (dz, Df),
     * 81–89 distance, 99–112 height. Columns 72–74 are read for every non-skipped record. Any
     * exception is logged and rethrown, leaving the lists with whatever was appended before it.
     */
    public static void GetLineSurveyLineDataDini03(List<String> list, List<LineSurveyLineData> ListLineSurveyLineData, List<TimePointData> ListTimePointData){
        try{
            // SurveyType is 0 before any block, 1 inside a Start-Line block and 2 inside a
            // Backsight block; it decides whether Rz records become station intermediate sights or
            // backsight-set sights.
            int SurveyType = 0;
            // mark1 holds the index of the record that filled the latest first value of a pair, so
            // the second value is taken only from a later record.
            int mark1=-1;
            LineSurveyStaion LineSurveyStaion = null;
            LineSurveyLineData LineSurveyLineData = null;
            TimePointData TimePointData = null;
            for (int i = 0;i<list.size() ;i++){
                String line = list.get(i).toString();
                // A record containing "#####" anywhere after its first character is skipped
                // entirely.
                if(line==null || line.equals("") || line.indexOf("#####")>0)
                    continue;
                // A Start-Line record opens a new line and a new open station. The start point
                // name and height are read from the following record, so that record must exist
                // and carry a number at 99–112. The line name is kept untrimmed as four
                // characters.
                if (line.substring(21, 31).equals("Start-Line")) {
                    LineSurveyStaion = new LineSurveyStaion();
                    LineSurveyLineData = new LineSurveyLineData();
                    LineSurveyLineData.ListLineSurvyStation = new ArrayList<>();
                    LineSurveyLineData.StartPoint = new LineSurveyPoint();
                    LineSurveyLineData.EndPoint = new LineSurveyPoint();
                    LineSurveyLineData.LineName = line.substring(44, 48);

                    LineSurveyLineData.obsStyle = line.substring(35,44).trim();
                    LineSurveyLineData.StartPoint.PointName = list.get(i + 1).toString().substring(21, 29).trim();
                    LineSurveyLineData.StartPoint.Height = Double.valueOf(list.get(i + 1).toString().substring(99, 112).trim());
                    SurveyType=1;
                }
                // A Backsight record starts a set whose Z comes from the following record. The set
                // is added to the output list at once, so later R and Rz records fill it in place.
                if (line.substring(21, 31).trim().equals("Backsight")) {
                    TimePointData = new TimePointData();
                    TimePointData.ListPointData = new ArrayList<>();
                    PointData BackSightPoint = new PointData();
                    BackSightPoint.Z=Double.valueOf(list.get(i + 1).toString().substring(99, 112));
                    TimePointData.BackSightPoint=BackSightPoint;
                    ListTimePointData.add(TimePointData);
                    SurveyType=2;
                }
                // Reading records name the open station's points: an Rb record overwrites the back
                // name and an Rf record the front name, unless the current name is the empty
                // string.
                if (LineSurveyStaion != null) {
                    if (line.substring(49, 51).trim().equals("Rb") && (LineSurveyStaion.BackPointName == null || !LineSurveyStaion.BackPointName.equals(""))) {
                        LineSurveyStaion.BackPointName = line.substring(21, 29).trim();
                    }
                    if (line.substring(49, 51).trim().equals("Rf") && (LineSurveyStaion.FrontPointName == null || !LineSurveyStaion.FrontPointName.equals(""))) {
                        LineSurveyStaion.FrontPointName = line.substring(21, 29).trim();
                    }
                }
                // Pairs fill first-then-second. The first Rb fills BackDistance1 and Backtime1 and
                // stamps mark1 with this index. Without the i>mark1 test, the next check would see
                // BackDistance1 set and copy the same record into BackDistance2.
                if (line.substring(49, 51).trim().equals("Rb") && LineSurveyStaion.BackDistance1 == -10000.0) {
                    LineSurveyStaion.BackDistance1 = Double.valueOf(line.substring(81,89));
                    LineSurveyStaion.Backtime1=line.substring(35, 44);
                    mark1=i;
                }
                if (line.substring(49, 51).trim().equals("Rb") && LineSurveyStaion.BackDistance1 != -10000.0 &&
                        LineSurveyStaion.BackDistance2 == -10000.0 && i>mark1) {
                    LineSurveyStaion.BackDistance2 = Double.valueOf(line.substring(81,89));
                    LineSurveyStaion.Backtime2=line.substring(35, 44);
                }
                // Front distances and times follow the same first/second scheme, driven by Rf
                // records.
                if(line.substring(49, 51).trim().equals("Rf") && LineSurveyStaion.FrontDistance1 == -10000.0) {
                    LineSurveyStaion.FrontDistance1 = Double.valueOf(line.substring(81,89));
                    LineSurveyStaion.Fronttime1=line.substring(35, 44);
                    mark1=i;
                }
                if(line.substring(49, 51).trim().equals("Rf") && LineSurveyStaion.FrontDistance1 != -10000.0 &&
                        LineSurveyStaion.FrontDistance2 == -10000.0 && i>mark1) {
                    LineSurveyStaion.FrontDistance2 = Double.valueOf(line.substring(81,89));
                    LineSurveyStaion.Fronttime2=line.substring(35, 44);
                }

                // Rod readings use the same scheme. When this record has just filled a first
                // distance, mark1 already equals i, so one record never fills both rod slots of a
                // pair.
                if(line.substring(49, 51).trim().equals("Rb") && LineSurveyStaion.BackRod1 == -10000.0) {
                    LineSurveyStaion.BackRod1 = Double.valueOf(line.substring(58,66));
                    mark1=i;
                }
                if(line.substring(49, 51).trim().equals("Rb") && LineSurveyStaion.BackRod1 != -10000.0 &&
                        LineSurveyStaion.BackRod2 == -10000.0 && i>mark1) {
                    LineSurveyStaion.BackRod2 = Double.valueOf(line.substring(58,66));
                }
                if(line.substring(49, 51).trim().equals("Rf") && LineSurveyStaion.FrontRod1 == -10000.0) {
                    LineSurveyStaion.FrontRod1 = Double.valueOf(line.substring(58,66));
                    mark1=i;
                }
                if(line.substring(49, 51).trim().equals("Rf") && LineSurveyStaion.FrontRod1 != -10000.0 &&
                        LineSurveyStaion.FrontRod2 == -10000.0 && i>mark1) {
                    LineSurveyStaion.FrontRod2 = Double.valueOf(line.substring(58,66));
                }


                // In a line block an Rz record is an intermediate sight. If the open station has
                // no distances yet, the sight goes to the last closed station, or is dropped when
                // there is none. Otherwise it goes to the open station.
                if(SurveyType==1 && line.substring(49, 51).trim().equals("Rz")){
                    PointData PointData = new PointData();
                    PointData.PointID=line.substring(21,29);
                    PointData.Pointtime=line.substring(35,44);
                    PointData.Rz=Double.valueOf(line.substring(58,66));
                    PointData.HD=Double.valueOf(line.substring(81,89));
                    PointData.Z=Double.valueOf(line.substring(99,112));

                    if(LineSurveyStaion.BackDistance1 == -10000.0 && LineSurveyStaion.BackDistance2 == -10000.0 &&
                            LineSurveyStaion.FrontDistance1 == -10000.0 && LineSurveyStaion.FrontDistance2 == -10000.0){
                        if(LineSurveyLineData.ListLineSurvyStation.size()> 0){
                            LineSurveyLineData.ListLineSurvyStation.get(LineSurveyLineData.ListLineSurvyStation.size()-1).ListMiddlePoint.add(PointData);
                        }
                    }else{
                        LineSurveyStaion.ListMiddlePoint.add(PointData);
                    }

                }

                // In a backsight block the R record completes the backsight point with name, time,
                // reading and distance.
                if(SurveyType==2 && line.substring(49, 51).trim().equals("R")){
                    TimePointData.BackSightPoint.PointID=line.substring(21,29);
                    TimePointData.BackSightPoint.Pointtime=line.substring(35,44);
                    TimePointData.BackSightPoint.Rz=Double.valueOf(line.substring(58,66));
                    TimePointData.BackSightPoint.HD=Double.valueOf(line.substring(81,89));
                }
                // Each Rz record in a backsight block is one more sight from that backsight and
                // keeps its own recorded Z.
                if(SurveyType==2 && line.substring(49, 51).trim().equals("Rz")){
                    PointData PointData = new PointData();
                    PointData.PointID=line.substring(21,29);
                    PointData.Pointtime=line.substring(35,44);
                    PointData.Rz=Double.valueOf(line.substring(58,66));
                    PointData.HD=Double.valueOf(line.substring(81,89));
                    PointData.Z=Double.valueOf(line.substring(99,112));
                    TimePointData.ListPointData.add(PointData);
                }

                // A station closes on the record that supplies its fourth distance; the rod checks
                // above have already run for that record, so all four readings are stored.
                // FrontPointHeight is the back height plus half of (back readings minus front
                // readings). E.g. back height 100.0, back 1.5 and 1.5002, front 1.2 and 1.2002
                // give 100.0 + 0.6/2 = 100.3 before AngleDist.FourFiveSix.
                if(SurveyType==1 &&  LineSurveyStaion.BackDistance1!=-10000.0 && LineSurveyStaion.BackDistance2!=-10000.0 &&
                        LineSurveyStaion.FrontDistance1!=-10000.0 && LineSurveyStaion.FrontDistance2!=-10000.0
                        ){
                    // Station time keeps eight characters from the closing record, padded with one
                    // space.
                    LineSurveyStaion.Stationtime = line.substring(35, 43) + " ";
                    // The first station starts from the line's start height; later stations chain
                    // from the previous station's front height.
                    if(LineSurveyLineData.ListLineSurvyStation.size()==0){
                        LineSurveyStaion.BackPointHeight=LineSurveyLineData.StartPoint.Height;
                        LineSurveyStaion.FrontPointHeight=AngleDist.FourFiveSix(LineSurveyStaion.BackPointHeight+(LineSurveyStaion.BackRod1+LineSurveyStaion.BackRod2-LineSurveyStaion.FrontRod1-LineSurveyStaion.FrontRod2)/2, 5);
                    }
                    if(LineSurveyLineData.ListLineSurvyStation.size()>=1){
                        LineSurveyStaion.BackPointHeight=LineSurveyLineData.ListLineSurvyStation.get(LineSurveyLineData.ListLineSurvyStation.size()-1).FrontPointHeight;
                        LineSurveyStaion.FrontPointHeight=AngleDist.FourFiveSix(LineSurveyStaion.BackPointHeight+(LineSurveyStaion.BackRod1+LineSurveyStaion.BackRod2-LineSurveyStaion.FrontRod1-LineSurveyStaion.FrontRod2)/2, 5);
                    }
                    // Dz is overwritten at every close, so after the last station it equals that
                    // station's front height minus the start height.
                    LineSurveyLineData.Dz=AngleDist.FourFiveSix(LineSurveyStaion.FrontPointHeight-LineSurveyLineData.StartPoint.Height, 5);
                    LineSurveyLineData.ListLineSurvyStation.add(LineSurveyStaion);
                    // A fresh station is opened so the next Rb and Rf records start a new set of
                    // pairs.
                    LineSurveyStaion=new LineSurveyStaion();
                }
                // A record whose second code is dz supplies the end point name and its height.
                if(line.substring(72,74).trim().equals("dz")){
                    LineSurveyLineData.EndPoint.PointName=line.substring(21,29).trim();
                    LineSurveyLineData.EndPoint.Height=Double.valueOf(line.substring(99, 112).trim());
                }

                // A record with Db and Df codes supplies the back and front distance totals, and
                // TotalDistance is their sum, e.g. 120.50 + 119.80 = 240.30. The end point name is
                // also taken from this record.
                if(line.substring(49,51).trim().equals("Db")&&line.substring(72,74).trim().equals("Df")){
                    LineSurveyLineData.EndPoint.PointName=line.substring(21,29).trim();
                    LineSurveyLineData.TotalDistance=Double.valueOf(line.substring(51,66).trim())+Double.valueOf(line.substring(77,89).trim());
                    LineSurveyLineData.DbDistance=Double.valueOf(line.substring(51,66).trim());
                    LineSurveyLineData.DfDistance=Double.valueOf(line.substring(77,89).trim());
                }

                // End-Line stores the current line and clears the reference. At the last record
                // the line is always stored. Otherwise it is stored only when the next record is
                // at least 30 characters long and not a Cont-Line, so a continued line keeps
                // collecting stations.
                if(line.substring(21, 31).trim().equals("End-Line") && i+1==list.size()){
                    ListLineSurveyLineData.add(LineSurveyLineData);
                    LineSurveyLineData = null;
                }else if(line.substring(21, 31).trim().equals("End-Line")){
                    // a line continues when the next record is a Cont-Line
                    if(list.get(i+1).toString().length()>=30 && !list.get(i+1).toString().substring(21, 31).trim().equals("Cont-Line")){
                        ListLineSurveyLineData.add(LineSurveyLineData);
                        LineSurveyLineData = null;
                    }
                }
            }
        }catch (Exception ex){
            // Logs the exception text under the tag "error" and rethrows the same exception to the
            // caller.
            Log.i("error",ex.toString());
            throw ex;
        }

    }

    /**
     * Recomputes every station's derived values from its raw readings and distances in place,
     * replacing the heights set during parsing. For each line, Dz and TotalDistance are reset and
     * summed over the stations, and heights are chained from StartPoint.Height. Each intermediate
     * sight's Z comes from its station's back height. Backsight sets are handled afterwards,
     * independently of the lines.
     */
    public static void calOriginData(List<LineSurveyLineData> ListLineSurveyLineData, List<TimePointData> ListTimePointData){
        for (int i = 0; i < ListLineSurveyLineData.size(); i++) {
            LineSurveyLineData LineSurveyLineData = ListLineSurveyLineData.get(i);
            LineSurveyLineData.Dz = 0.0;
            LineSurveyLineData.TotalDistance = 0.0;
            for (int j = 0; j < LineSurveyLineData.ListLineSurvyStation.size(); j++) {
                LineSurveyStaion LineSurveyStaion = LineSurveyLineData.ListLineSurvyStation.get(j);

                // E.g. BackRod1 1.52341 and FrontRod1 1.20000 give HeightDifference1 0.32341. With
                // HeightDifference2 0.32351, the pair difference is -0.00010 and the average is
                // 0.32346, which is what Dz accumulates.
                LineSurveyStaion.BackRodDifference = AngleDist.FourFiveSix(LineSurveyStaion.BackRod1 - LineSurveyStaion.BackRod2, 5);
                LineSurveyStaion.FrontRodDifference = AngleDist.FourFiveSix(LineSurveyStaion.FrontRod1 - LineSurveyStaion.FrontRod2, 5);
                LineSurveyStaion.HeightDifference1 = AngleDist.FourFiveSix(LineSurveyStaion.BackRod1 - LineSurveyStaion.FrontRod1 , 5);
                LineSurveyStaion.HeightDifference2 = AngleDist.FourFiveSix(LineSurveyStaion.BackRod2 - LineSurveyStaion.FrontRod2, 5);
                LineSurveyStaion.HightDiffernceDifferance = AngleDist.FourFiveSix(LineSurveyStaion.HeightDifference1 - LineSurveyStaion.HeightDifference2,5);
                LineSurveyStaion.AverageHeightDifference=AngleDist.FourFiveSix((LineSurveyStaion.HeightDifference1 + LineSurveyStaion.HeightDifference2) / 2.0,5);
                LineSurveyLineData.Dz+= LineSurveyStaion.AverageHeightDifference;



                // Distance values use 1 as the AngleDist.FourFiveSix argument. E.g. back 30.1 and
                // 30.3 with front 29.8 and 30.0 give DitanceDifference (60.4 - 59.8)/2 = 0.3, and
                // the station adds 120.2/2 = 60.1 to TotalDistance.
                LineSurveyStaion.DitanceDifference=AngleDist.FourFiveSix((LineSurveyStaion.BackDistance1 + LineSurveyStaion.BackDistance2 - LineSurveyStaion.FrontDistance1 - LineSurveyStaion.FrontDistance2) / 2.0,1);
                LineSurveyLineData.TotalDistance+=AngleDist.FourFiveSix((LineSurveyStaion.BackDistance1 + LineSurveyStaion.BackDistance2 + LineSurveyStaion.FrontDistance1 + LineSurveyStaion.FrontDistance2) / 2.0,1);
                // TotalDistanceDifference is a running sum of DitanceDifference along the line.
                // Stations must be in observation order, because each reads the previous station's
                // values recomputed in this same pass.
                if(j>0){
                    LineSurveyStaion.TotalDistanceDifference = LineSurveyStaion.DitanceDifference + LineSurveyLineData.ListLineSurvyStation.get(j - 1).TotalDistanceDifference;

                    LineSurveyStaion.BackPointHeight=LineSurveyLineData.ListLineSurvyStation.get(j - 1).FrontPointHeight;
                    LineSurveyStaion.FrontPointHeight = AngleDist.FourFiveSix(LineSurveyLineData.ListLineSurvyStation.get(j - 1).FrontPointHeight + LineSurveyStaion.AverageHeightDifference, 5);

                }
                // The first station's back height is the start height itself, and its front height
                // is the start height plus its average difference.
                if (j == 0) {
                    LineSurveyStaion.TotalDistanceDifference = LineSurveyStaion.DitanceDifference;
                    LineSurveyStaion.BackPointHeight=LineSurveyLineData.StartPoint.Height;
                    LineSurveyStaion.FrontPointHeight = AngleDist.FourFiveSix(LineSurveyLineData.StartPoint.Height + LineSurveyStaion.AverageHeightDifference, 5);
                }
                // An intermediate sight is referred to the mean back reading: detaZ = (BackRod1 +
                // BackRod2)/2 - Rz. E.g. 1.5 and 1.5002 with Rz 0.8 give 0.7001, which is added to
                // the station's BackPointHeight. This replaces the Z read from the file.
                for (int k = 0; k < LineSurveyStaion.ListMiddlePoint.size(); k++) {
                    PointData PointData = LineSurveyStaion.ListMiddlePoint.get(k);
                    PointData.detaZ = AngleDist.FourFiveSix((LineSurveyStaion.BackRod1 + LineSurveyStaion.BackRod2 - PointData.Rz - PointData.Rz) / 2.0, 5);
                    PointData.Z = AngleDist.FourFiveSix(LineSurveyStaion.BackPointHeight + PointData.detaZ, 5);
                }
            }
            // The last station's front point takes the line's end point name, so the station chain
            // ends on the named end point.
            if (LineSurveyLineData.ListLineSurvyStation.size() > 0) {
                LineSurveyLineData.ListLineSurvyStation.get(LineSurveyLineData.ListLineSurvyStation.size() - 1).FrontPointName = LineSurveyLineData.EndPoint.PointName;
            }
        }
        // Each sight in a backsight set gets detaZ = backsight reading - sight reading and Z =
        // backsight Z + detaZ. E.g. backsight Rz 1.4 and sight Rz 1.1 give detaZ 0.3.
        for (int i = 0; i < ListTimePointData.size(); i++) {
            TimePointData TimePointData=ListTimePointData.get(i);
            for(int j=0;j<TimePointData.ListPointData.size();j++) {
                PointData PointData = TimePointData.ListPointData.get(j);
                PointData.detaZ=AngleDist.FourFiveSix(TimePointData.BackSightPoint.Rz - PointData.Rz, 5);
                PointData.Z=AngleDist.FourFiveSix(TimePointData.BackSightPoint.Z + PointData.detaZ,5);
            }
        }


    }

    /**
     * Builds adjustment input from several files. Each file is parsed into fresh lists that are
     * appended in file order, so the line and set indices used as name prefixes in InitData run
     * across all files. calOriginData must run before InitData, because InitData copies the
     * heights and AverageHeightDifference it sets. Results are appended to DetaHs and Points
     * without clearing them first.
     */
    public static void ReadDataFromFiles(String[] Fns, List<TMdetaHDataStruct> DetaHs,List<TMPointDataStruct> Points)
    {

        List<LineSurveyLineData> ListLineSurveyLineData = new ArrayList<>();
        List<TimePointData> ListTimePointData = new ArrayList<>();
        for (String fn : Fns)
        {
            List<LineSurveyLineData> tmpListLineSurveyLineData = new ArrayList<>();
            List<TimePointData> tmpListTimePointData = new ArrayList<>();
            // A parse exception from any file propagates out of this method before InitData runs,
            // so DetaHs and Points are left unchanged.
            GetLineSurveyLineDataDini03(fn, tmpListLineSurveyLineData, tmpListTimePointData);
            ListLineSurveyLineData.addAll(tmpListLineSurveyLineData);
            ListTimePointData.addAll(tmpListTimePointData);
        }
        calOriginData(ListLineSurveyLineData, ListTimePointData);
        InitData(ListLineSurveyLineData, ListTimePointData, DetaHs, Points);
    }

    static void InitData(List<LineSurveyLineData> ListLineSurveyLineData, List<TimePointData> ListTimePointData, List<TMdetaHDataStruct> DetaHs, List<TMPointDataStruct> Points)
    {
        for (int i = 0; i < ListLineSurveyLineData.size(); i++)
        {
            LineSurveyLineData lineData = ListLineSurveyLineData.get(i);
            for (int j = 0; j < lineData.ListLineSurvyStation.size(); j++)
            {
                LineSurveyStaion LineSurveyStaion = lineData.ListLineSurvyStation.get(j);
                String backpointName = LineSurveyStaion.BackPointName;
                if (IsNumeric(backpointName))
                    backpointName = "L" + String.valueOf(i) + "+" + backpointName;
                TMPointDataStruct Pointb = new TMPointDataStruct();
                Pointb.pointname = backpointName;
                Pointb.X = 0.0;
                Pointb.Y = 0.0;
                Pointb.H = LineSurveyStaion.BackPointHeight;
                Pointb.isPKnown = -1;
                Pointb.isVKnown = -1;

                // Linear search by name over all points, including any the caller placed in Points
                // beforehand.
                boolean ispointExist = false;
                for (int k = 0; k < Points.size(); k++)
                {
                    if(Pointb.pointname.equals(Points.get(k).pointname))
                    {
                        ispointExist = true;
                        break;
                    }
                }
                if (!ispointExist) Points.add(Pointb);

                // The front name gets the same L prefix and index as the back name, so a station's
                // front point and the next station's back point match when the file gives them the
                // same number.
                String frontpointName = LineSurveyStaion.FrontPointName;
                if (IsNumeric(frontpointName))
                    frontpointName = "L" + i + "+" + frontpointName;

                TMPointDataStruct PointF = new TMPointDataStruct();
                PointF.pointname = frontpointName;
                PointF.X = 0;
                PointF.Y = 0;
                PointF.H = LineSurveyStaion.FrontPointHeight;
                PointF.isPKnown = -1;
                PointF.isVKnown = -1;

                ispointExist = false;
                for (int k = 0; k < Points.size(); k++)
                {
                    if (PointF.pointname.equals(Points.get(k).pointname))
                    {
                        ispointExist = true;
                        break;
                    }
                }
                if (!ispointExist) Points.add(PointF);

                // One observation per station, from back to front. dist is the mean back distance
                // plus the mean front distance, divided by 1000, e.g. back 30.1 and 30.3 with
                // front 29.8 and 30.0 give (30.2 + 29.9)/1000 = 0.0601. detaH is the station's
                // AverageHeightDifference from calOriginData.
                TMdetaHDataStruct NewDetaH = new TMdetaHDataStruct();
                NewDetaH.PointFrom = backpointName;
                NewDetaH.PointTo = frontpointName;
                NewDetaH.dist = ((LineSurveyStaion.BackDistance1 + LineSurveyStaion.BackDistance2) / 2.0 + (LineSurveyStaion.FrontDistance1 + LineSurveyStaion.FrontDistance2) / 2.0) / 1000.0;
                NewDetaH.detaH = LineSurveyStaion.AverageHeightDifference;
                DetaHs.add(NewDetaH);

                for (int k = 0; k < LineSurveyStaion.ListMiddlePoint.size(); k++)
                {
                    PointData midpoint = LineSurveyStaion.ListMiddlePoint.get(k);
                    String midpointName = midpoint.PointID;
                    // Intermediate points use M rather than L, so a sight numbered like a station
                    // point of the same line stays a separate point.
                    if (IsNumeric(midpointName))
                        midpointName = "M" + i + "+" + midpointName;

                    TMPointDataStruct Pm = new TMPointDataStruct();
                    Pm.pointname = midpointName;
                    Pm.X = 0;
                    Pm.Y = 0;
                    Pm.H = midpoint.Z;
                    Pm.isPKnown = -1;
                    Pm.isVKnown = -1;
                    ispointExist = false;
                    for (int l = 0; l < Points.size(); l++)
                    {
                        if (Pm.pointname.equals(Points.get(l).pointname))
                        {
                            ispointExist = true;
                            break;
                        }
                    }
                    if (!ispointExist) Points.add(Pm);

                    // Each intermediate sight adds an observation from the station's back point.
                    // dist is the mean back distance plus the sight's HD, divided by 1000, and
                    // detaH is the mean back reading minus the sight's reading.
                    TMdetaHDataStruct backToFrondetaH = new TMdetaHDataStruct();
                    backToFrondetaH.PointFrom = backpointName;
                    backToFrondetaH.PointTo = midpointName;
                    backToFrondetaH.dist = ((LineSurveyStaion.BackDistance1 + LineSurveyStaion.BackDistance2) / 2.0 + midpoint.HD) / 1000.0;
                    backToFrondetaH.detaH = (LineSurveyStaion.BackRod1 + LineSurveyStaion.BackRod2) / 2.0 - midpoint.Rz;
                    DetaHs.add(backToFrondetaH);
                }
            }
        }
        // Each backsight set adds its backsight point and one observation to every sight. detaH is
        // the backsight reading minus the sight reading, and dist is the sum of both HD values
        // divided by 1000.
        for (int i = 0; i < ListTimePointData.size(); i++)
        {
            TimePointData TimePointData= ListTimePointData.get(i);
            String backNumberName = TimePointData.BackSightPoint.PointID;
            if (IsNumeric(backNumberName))
                backNumberName = "T" + i + "+" + backNumberName;

            TMPointDataStruct PoinData = new TMPointDataStruct();
            PoinData.pointname = backNumberName;
            PoinData.X = 0;
            PoinData.Y = 0;
            PoinData.H = TimePointData.BackSightPoint.Z;
            PoinData.isPKnown = -1;
            PoinData.isVKnown = -1;
            boolean ispointExist = false;
            for (int k = 0; k < Points.size(); k++)
            {
                if (PoinData.pointname.equals(Points.get(k).pointname))
                {
                    ispointExist = true;
                    break;
                }
            }
            if (!ispointExist) Points.add(PoinData);

            for (int j = 0; j < TimePointData.ListPointData.size(); j++)
            {
                PointData PointData = TimePointData.ListPointData.get(j);
                String frontNumberName = PointData.PointID;
                if (IsNumeric(frontNumberName))
                    frontNumberName = "T" + i + "+" + frontNumberName;
                TMPointDataStruct FPoinData = new TMPointDataStruct();
                FPoinData.pointname = frontNumberName;
                FPoinData.X = 0;
                FPoinData.Y = 0;
                FPoinData.H = PointData.Z;
                FPoinData.isPKnown = -1;
                FPoinData.isVKnown = -1;

                ispointExist = false;
                for (int k = 0; k < Points.size(); k++)
                {
                    if (FPoinData.pointname.equals(Points.get(k).pointname))
                    {
                        ispointExist = true;
                        break;
                    }
                }
                if (!ispointExist) Points.add(FPoinData);

                TMdetaHDataStruct newdetaH = new TMdetaHDataStruct();
                newdetaH.PointFrom = backNumberName;
                newdetaH.PointTo = frontNumberName;
                newdetaH.dist = (TimePointData.BackSightPoint.HD + PointData.HD) / 1000;
                newdetaH.detaH = TimePointData.BackSightPoint.Rz - PointData.Rz;
                DetaHs.add(newdetaH);
            }
        }
    }

    /**
     * 平差
     */
    public static boolean DINILS_Adjustment(TMPrecisionDataStruct Config0,List<TMdetaHDataStruct>  DetaHs,List<TMPointDataStruct> NewPoints, String ConfigPath, String OutPath, LsAdjustResult result)
    {
        // Copies both lists into arrays in list order, builds a CLevelNetAdjust from ConfigPath
        // and runs LS_Adjustment with OutPath and result. Any exception, from construction or from
        // the adjustment, is printed and reported only as false. True means the call returned
        // without throwing.
        try
            {
                TMdetaHDataStruct[] DetaHsArray = new TMdetaHDataStruct[DetaHs.size()];
                DetaHs.toArray(DetaHsArray);
                TMPointDataStruct[] NewPointsArray = new TMPointDataStruct[NewPoints.size()];
                NewPoints.toArray(NewPointsArray);

                CLevelNetAdjust TestAdjust = new CLevelNetAdjust(ConfigPath);
                TestAdjust.LS_Adjustment(Config0, DetaHsArray, NewPointsArray, OutPath, result);

                return true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
    }

    /**
     * 粗差探测
     */
    public static boolean DINIDataSnooping(TMPrecisionDataStruct Config0,List<TMdetaHDataStruct> DetaHs, List<TMPointDataStruct> NewPoints, String ConfigPath, String OutPath)
    {
        // Uses the same array conversion as DINILS_Adjustment, then calls InputData before
        // DataSnooping on the same CLevelNetAdjust with the same arrays. It returns false after
        // printing any exception, and true otherwise.
        try
        {
            TMdetaHDataStruct[] DetaHsArray = new TMdetaHDataStruct[DetaHs.size()];
            DetaHs.toArray(DetaHsArray);
            TMPointDataStruct[] NewPointsArray = new TMPointDataStruct[NewPoints.size()];
            NewPoints.toArray(NewPointsArray);

            CLevelNetAdjust TestAdjust = new CLevelNetAdjust(ConfigPath);
            TestAdjust.InputData(Config0, DetaHsArray, NewPointsArray);
            TestAdjust.DataSnooping(Config0, DetaHsArray, NewPointsArray,OutPath);
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * True only for a non-empty string made entirely of ASCII digits 0–9 (codes 48–57). "12"
     * passes, while null, "", "-1", "1.5" and "BM1" do not. The scan runs from the last character
     * backwards and stops at the first non-digit.
     */
    private static boolean IsNumeric(String str)
    {
        if (str == null || str.length() == 0)
        {
            return false;
        }
        for (int i = str.length(); --i >= 0; )
        {
            char chr = str.charAt(i);
            if (chr < 48 || chr > 57)
            {
                return false;
            }
        }
        return true;
    }

}
