/*
 * Sends user feedback to the report endpoint through a single, eagerly created instance.
 */
package cn.com.tx.aus.service;

import java.util.HashMap;
import java.util.Map;

public class ReportService extends BaseService{
    
    private static ReportService instance = new ReportService();
    
    public static ReportService getInstance(){
        return instance;
    }
    
    private ReportService(){}
    
    /**
     * 添加反馈信息
     */
    public AusResultDo addReport(Integer uid,String skey,String content){
        Map<String,String> map = new HashMap<String, String>();
        map.put("uid", uid.toString());
        map.put("skey", skey);
        // A fixed bracketed prefix is placed before the user's text, so the server receives the
        // prefix followed by the content.
        map.put("content", "【优衣库约会交友】"+content);
        return execute(addReport, map);
    }
    
    
    

}
