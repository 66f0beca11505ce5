package com.selrivex.datafly.data.measurement

/**
 * 水準網調整結果データクラス定義
 *
 * @property listPointKnown 既知点
 * @property listSightLine ルートリスト
 * @property listCircuit 閉合差情報
 * @property listResultElevationAdj 標高調整計算結果
 * @property listResultElevDiffAdj 比高調整計算結果
 * @property minPvv 二次型最小値
 * @property m_mu 推定される単位重量誤差
 */

data class LevelingAdjResult(val listPointKnown: List<ElevationKnownPoint>,
                             val listSightLine: List<IndexedSightLine>,
                             val listCircuit: List<Circuit>,
                             val listResultElevationAdj: List<AdjustedResult.Elevation>,
                             val listResultElevDiffAdj: List<AdjustedResult.ElevDiff>,
                             val minPvv: Double, val m_mu: Double) {

    /**
     * 既知点の名前と標高を格納するデータクラス
     *
     * @property name 点の名前
     * @property elevation 標高
     */
    data class ElevationKnownPoint(val name: String, val elevation: Double)

    /**
     * 観測結果にインデックス配列を統合したデータクラス<br>
     *
     * @property index 観測順インデックス
     * @property from 起点名
     * @property to 終点名
     * @property elevationDifference 比高
     * @property sightDistance 視準距離
     */
    data class IndexedSightLine(val index: Int,
                                val from: String,
                                val to: String,
                                val elevationDifference: Float,
                                val sightDistance: Float)

    /**
     * 水準網ルートのデータクラス
     *
     * @property listPointName 点名リスト
     * @property closingError 閉合差
     * @property lengthLoop 環の長さ
     */
    data class Circuit(val listPointName: List<String>,
                       val closingError: Float,
                       val lengthLoop: Float)

    /**
     * 水準網調整結果の機能をまとめたインターフェース
     *
     * @property adjustedValue 調整値
     * @property rootMeanSquareError 二乗平均平方根誤差
     */
    interface AdjustedResult {
        /**
         * Elevation and ElevDiff both override this, so callers can read any result through this
         * interface alone. For Elevation it is a point's adjusted height; for ElevDiff it is the
         * adjusted height difference from the from point to the to point.
         */
        val adjustedValue: Double
        /**
         * Paired with adjustedValue for each result. Both are Double, even though ElevDiff keeps
         * its observed elevationDifference and distance as Float, so the values computed by the
         * adjustment keep Double precision.
         */
        val rootMeanSquareError: Double

        /**
         * 水準網調整後の標高のデータクラス
         *
         * @property pointName 点名
         * @property approximateAltitude 近似標高値
         * @property correction 調整計算による標高補正値
         * @property adjustedValue 標高の調整値
         * @property rootMeanSquareError 二乗平均平方根誤差
         */
        data class Elevation(val pointName: String, val approximateAltitude: Double,
                             val correction: Double, override val adjustedValue: Double,
                             override val rootMeanSquareError: Double): AdjustedResult

        /**
         * 水準網調整後の比高のデータクラス
         *
         * @property from 観測起点名
         * @property to 観測終点名
         * @property elevationDifference 比高
         * @property distance 観測距離
         * @property v 残差
         * @property observationWeight 観測重量
         * @property adjustedValue 比高の調整値
         * @property rootMeanSquareError 二乗平均平方根誤差
         */
        data class ElevDiff(val from: String, val to: String,
                        val elevationDifference: Float,
                        val distance: Float,
                        val v: Double,
                        val observationWeight: Double,
                        override val adjustedValue: Double,
                        override val rootMeanSquareError: Double):
            AdjustedResult
    }
}
