package Survey.DINI

import Survey.SurveyAdjustment.CDataChange.TMPointDataStruct
import Survey.SurveyAdjustment.CDataChange.TMdetaHDataStruct
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class ClassDINITest {

    private val dat = File("src/test/resources/dini/line1.dat").absolutePath

    @Test
    fun parsesALineOfTwoStationsFromADatFile() {
        val lines = ArrayList<LineSurveyLineData>()
        ClassDINI.GetLineSurveyLineDataDini03(dat, lines, ArrayList<TimePointData>())

        val line = lines.single()
        assertEquals("BFFB", line.obsStyle)
        assertEquals("A", line.StartPoint.PointName)
        assertEquals(100.0, line.StartPoint.Height, 1e-9)
        assertEquals(listOf("A" to "TP1", "TP1" to "B"),
            line.ListLineSurvyStation.map { it.BackPointName to it.FrontPointName })
        val first = line.ListLineSurvyStation[0]
        assertEquals(1.52355, first.BackRod2, 1e-9)
        assertEquals(29.9, first.FrontDistance1, 1e-9)
        assertEquals(100.32245, first.FrontPointHeight, 1e-9)
        assertEquals(100.02245, line.ListLineSurvyStation[1].FrontPointHeight, 1e-9)
    }

    @Test
    fun readDataFromFilesGivesEachStationItsHeightDifference() {
        val detaHs = ArrayList<TMdetaHDataStruct>()
        val points = ArrayList<TMPointDataStruct>()
        ClassDINI.ReadDataFromFiles(arrayOf(dat), detaHs, points)

        assertEquals(listOf("A", "TP1", "B"), points.map { it.pointname })
        assertEquals(listOf("A" to "TP1", "TP1" to "B"), detaHs.map { it.PointFrom to it.PointTo })
        assertEquals(0.32245, detaHs[0].detaH, 1e-9)
        assertEquals(-0.3, detaHs[1].detaH, 1e-9)
        assertEquals(0.0602, detaHs[0].dist, 1e-9)
    }
}
