package Survey.DINI;

public class Linestatus {
    public String Wind = "东南风" ;//风向风速
    public String Sun = "东方" ;// 日照
    public String Ground = "水泥" ;//地面
    public String Image = "清晰" ;// 成像
    public String Device= "DINI03 1234567" ;// 观测仪器
    public String Weather = "晴朗" ;// 天气状况
    public String Temrature = "22" ;//气温
    /**
     * Stored as free text in year-month-day form; nothing here parses or checks it.
     */
    public String Date = "2020-1-1";// 观测日期(X年X月X日)
    public String Reader ="李四";//记录
    public String Operater ="张三";//操作
    public String Checker ="王五";//检查
}
