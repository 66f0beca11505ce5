/*
 * Runs the survey readers and the level-net adjuster on a two-station leveling file and on a small
 * generated net. The first test parses the file into line data, then parses it again with an
 * end-point record inserted. The second writes a net file into a temporary directory and runs each
 * adjustment entry point on a fresh adjuster. The third reads the file into height differences and
 * points.
 */
package Survey.DINI

import Survey.DataBase.ReadTextData
import Survey.SurveyAdjustment.CDataChange.TMPointDataStruct
import Survey.SurveyAdjustment.CDataChange.TMdetaHDataStruct
import Survey.SurveyAdjustment.CLevelNetAdjust
import Survey.SurveyMath.CommonMath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import kotlin.io.path.createTempDirectory

class ClassDINITest {

    /**
     * Relative to the working directory, so the tests must run from the module root.
     */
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
        // The second station's front height, 100.02245, is the first's 100.32245 less 0.3, which
        // matches the -0.3 difference checked in the last test.
        assertEquals(100.02245, line.ListLineSurvyStation[1].FrontPointHeight, 1e-9)

        // An end-point (dz) record keeps every digit of a height of 100 m or more.
        val records = File(dat).readLines().toMutableList()
        // Built with fixed-width String.format fields and inserted at index 12, so the parser
        // meets it among the file's own records; the next call takes this list of lines instead of
        // a path.
        records.add(12, "For M5|Adr%6d|KD1%9s%19s|Sh%15.5f m   |dz%15.5f m   |Z%16.5f m   |"
            .format(12, "B", "1", -0.02245, 0.02245, 100.02245))
        val ended = ArrayList<LineSurveyLineData>()
        ClassDINI.GetLineSurveyLineDataDini03(records, ended, ArrayList<TimePointData>())
        assertEquals(100.02245, ended.single().EndPoint.Height, 1e-9)
        // Rounds half up at the second decimal: 2.675, whose double value lies just below it,
        // still gives 2.68.
        assertEquals(2.68, CommonMath.Round(2.675, 2), 0.0)
    }

    @Test
    fun fileRunsOfTheNetAdjustmentCompleteAndReportTheirResults() {
        val dir = createTempDirectory().toFile()
        // 6 lines on 4 points, A known; C-D carries a 5 cm gross error.
        val net = File(dir, "net.txt").apply { writeText(listOf("6 4 1 0.001 A 100.0", "A B 1.000 1.0",
            "B C 0.500 1.0", "C D -0.200 1.0", "D A -1.250 1.0", "A C 1.501 1.0", "B D 0.249 1.0")
            .flatMap { it.split(" ") }.joinToString("\n\n")) }.path
        val out = File(dir, "out.txt").path
        // Gives a new adjuster for every run, all writing to the same log path, so no state
        // carries over from one entry point to the next.
        fun adj() = CLevelNetAdjust(File(dir, "log.txt").path)
        assertTrue("A 100.0" in ReadTextData(net).readFile().replace(Regex("\\s+"), " "))
        assertTrue(adj().apply { InputData(net) }.LS_Adjustment())
        assertTrue(adj().Free(net, out))
        // Snooping rejects C-D; mu comes from the five lines left (redundancy 2).
        assertEquals(0.0005, adj().apply { DataSnooping(net, out, 0.05) }.m_mu, 1e-9)
        assertEquals(0.0005, adj().apply { InputData(net); DataSnooping(0.05) }.m_mu, 1e-9)
        // A stable point that the net lacks is refused, and the net's names stay.
        File(dir, "stable.txt").writeText("2\n\nA\n\nX")
        val quasi = adj()
        // The stable-point file gives a count of 2 and then the names, in the same blank-line
        // layout as the net file.
        assertFalse(quasi.Quasi_Stable(net, File(dir, "stable.txt").path, out))
        assertEquals(listOf("A", "B", "C", "D"), quasi.Pname.toList())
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
