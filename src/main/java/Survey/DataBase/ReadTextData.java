/*
 * Reads a UTF-8 text file either whole or as blocks of consecutive non-blank lines. The
 * constructor and setTextFilePath open a shared reader, sr, which GetNextData advances.
 * ResetPeekBegin reopens that reader to start over, and Release closes it. readFile opens its own
 * reader, so it leaves sr untouched. A failure to open is only printed, and the methods that later
 * use sr catch and print their own errors.
 */
package Survey.DataBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ReadTextData {

    private String FilePath;



    public String getTextFilePath() {
        return FilePath;
    }
    /**
     * The previous reader is closed before the new path is opened, so sequential reads restart at
     * the top of the new file.
     */
    public void setTextFilePath(String textFilePath) {
        FilePath = textFilePath;
        try {
            if (sr != null) sr.close();
            sr=new BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(FilePath),"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BufferedReader sr;

    /**
     * Each line is prefixed with the platform line separator, so the result begins with a
     * separator and ends without one. On an error, the text read so far is returned.
     */
    public String readFile() {
        String filePath=FilePath;
        File sdCardFile = new File(filePath);
        StringBuilder str=new StringBuilder();
        try
        {
            BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(sdCardFile),"UTF-8"));
            String line;
            while ((line=reader.readLine())!=null)
            {
                str.append(System.lineSeparator()+line);
            }
            reader.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return str.toString();
    }

    /**
     * 读取文件数据
     * @param filePath
     */
    public ReadTextData(String filePath)
    {
        FilePath = filePath;
        try {
            sr=new BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(filePath),"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取下一段非空数据（连续的非空行拼接），没有就返回空字符串
     * @return
     */
    public String GetNextData()
    {
        // Lines are joined with no separator between them. Blank lines before a block are skipped,
        // and only exact matches such as "", " " or "\t" count as blank. The first blank line
        // after some text ends the block. Example: the lines "", "a", "b", "", "c" give "ab", then
        // "c", then "". A line of two spaces counts as data.
        boolean isInterbreak;
        String str="";
        try {
            do {
                String line = sr.readLine();
                if (line == null) {
                    return str;
                }
                //判断是否空的数据
                if (line.equals("") || line.equals("\r") || line.equals("\n") || line.equals("\r\n") || line.equals(" ") || line.equals("\t")) {
                    isInterbreak = false;
                }else {
                    str = str + line;
                    isInterbreak = true;
                }
            } while (isInterbreak || str.equals(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 重置到读取头部
     */
    public void ResetPeekBegin()
    {
        // The file is reopened rather than rewound, because the reader has no mark set at the file
        // start.
        try {
            sr.close();
            sr=new BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(FilePath),"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 释放资源
     */
    public void Release()
    {
        try {
            sr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
