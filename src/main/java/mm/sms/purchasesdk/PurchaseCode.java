/*
 * Defines the SDK's result codes and turns them into user-facing text. A static map from code to
 * MessageInfo is built lazily on the first lookup. getReason and getDescription return the entry's
 * message, appending the numeric code for codes above 1001. Init codes are 1000 and 11xx, billing
 * codes are 12xx, and -1 means unknown. statusCode is a separate static value with a plain setter
 * and getter.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public class PurchaseCode {

    /**
     * 1000 and 1001 are the success codes; since neither is above 1001, their messages are
     * returned without the code appended.
     */
    public static final int INIT_OK = 1000;
    public static final int ORDER_OK = 1001;
    public static final int NOT_CMCC_ERR = 1100;
    public static final int PARAMETER_ERR = 1101;
    public static final int NOGSM_ERR = 1102;
    public static final int INIT_TEST_APK = 1103;
    public static final int INIT_NO_ACTIVE = 1104;
    public static final int INIT_NOT_CMCC = 1105;
    public static final int INIT_IMEI_ERR = 1106;
    public static final int INIT_SID_ERR = 1107;
    public static final int INIT_IMSI_ERR = 1108;
    public static final int INIT_PUBKEY_ERR = 1109;
    public static final int INIT_SMS_ERR = 1110;
    public static final int INIT_CHECK_ERR = 1111;
    public static final int INIT_EXCEPTION = 1112;
    public static final int INIT_OTHER_ERR = 1113;
    public static final int INIT_TIMEOUT = 1114;
    public static final int BILL_XML_PARSE_ERR = 1200;
    /**
     * BILL_NOORDER (1202) has no entry in the map, so both lookups return UNDEFINED_ERR for it.
     */
    public static final int BILL_CANCEL_FAIL = 1201;
    public static final int BILL_NOORDER = 1202;
    public static final int BILL_DIALOG_SHOWERROR = 1203;
    public static final int BILL_INVALID_APP = 1204;
    public static final int BILL_INVALID_SIGN = 1205;
    public static final int BILL_INVALID_SIDSIGN = 1206;
    public static final int BILL_UNDEFINED_ERROR = 1207;
    public static final int BILL_SDK_ERROR = 1208;
    public static final int BILL_PAYCODE_ERR = 1209;
    public static final int BILL_PAYCODE_NULL = 1210;
    public static final int BILL_APP_SO_ERR = 1211;
    public static final int BILL_APP_ERR = 1212;
    public static final int BILL_SMS_ERR = 1213;
    public static final int BILL_TIMEOUT = 1214;
    /**
     * Mapped to ErrorMsg, but since -1 is not above 1001 the code is never appended to it.
     */
    public static final int UNKNOWN_ERR =-1;
    /**
     * Returned for any code that has no entry in the map.
     */
    public static final String UNDEFINED_ERR = "未定义错误";
    /**
     * Prefixes that getReason and getDescription complete by appending the numeric code.
     */
    private static String ErrorMsg = "尊敬的用户，订单生成失败，暂时无法购买。返回码：";
    private static String ErrorInitMsg = "尊敬的用户，初始化失败，暂时无法购买。返回码：";
    private static String ErrorInitSMSMsg = "尊敬的用户，激活信息发送失败，暂时无法购买。返回码：";
    private static String ErrorInitTestMsg = "尊敬的用户，此应用为测试应用，无法购买商品。返回码：";
    private static String ErrorBillCancelMsg = "尊敬的用户，您的订单已经取消。返回码：";
    private static String InitMsg = "尊敬的用户，系统初始化失败，暂时无法购买。返回码：";
    private static String NoneMccMsg = "尊敬的用户，该业务不支持非中国移动用户，请更换成中移动的SIM卡或将中移动SIM卡设为主卡。返回码：";
    private static String NoneGSMMsg = "尊敬的用户，您所使用的是非GSM手机，暂时无法购买。返回码:";
    private static String AuthNotDownload = "尊敬的用户，应用不是来自可信的下载源，请重新下载。返回码:";
    private static String ErrorTimeout = "尊敬的用户，短信发送超时，请检查手机安全软件是否拦截短信了发送。返回码：";
    /**
     * Null until the first getReason or getDescription call runs init; after that the map is never
     * rebuilt.
     */
    private static HashMap mCodeInfo = null;
    private static int statusCode = 0;
    
    
    /**
     * Same as getReason, except codes not above 104 also return UNDEFINED_ERR. So
     * getDescription(-1) gives UNDEFINED_ERR while getReason(-1) gives ErrorMsg. Example: 1214
     * yields ErrorTimeout followed by "1214"; 1001 yields the success message alone.
     */
    public static String getDescription(int code)
    {
        if(mCodeInfo == null)
        {
            PurchaseCode.init();
        }
        if(mCodeInfo.get(Integer.valueOf(code)) != null && code > 104)
        {
            if (code > 1001)
            {
                return ((MessageInfo)mCodeInfo.get(Integer.valueOf(code))).message + code;
            }
            return ((MessageInfo)mCodeInfo.get(Integer.valueOf(code))).message;
        }else{
            return UNDEFINED_ERR;
        }
    }
    
    /**
     * Example: getReason(1110) finds INIT_SMS_ERR, which holds ErrorInitSMSMsg after the later
     * puts in init, and returns that text followed by "1110". getReason(1000) returns the init
     * success text alone, and getReason(1202) returns UNDEFINED_ERR.
     */
    public static String getReason(int code)
    {
        if(mCodeInfo == null)
        {
            PurchaseCode.init();
        }
        if(mCodeInfo.get(Integer.valueOf(code)) != null )
        {
            if (code > 1001)
            {
                return ((MessageInfo)mCodeInfo.get(Integer.valueOf(code))).message+code;
            }else {
                  return ((MessageInfo)mCodeInfo.get(Integer.valueOf(code))).message;
            }
            
        }else{
            return UNDEFINED_ERR;
        }
    }
    
    /**
     * Both MessageInfo arguments are the same string in every entry, and only the message field is
     * read in this class.
     */
    private static void init()
    {
        
        mCodeInfo = new HashMap();
        mCodeInfo.put(Integer.valueOf(INIT_OK), new MessageInfo("初始化成功","初始化成功"));
        mCodeInfo.put(Integer.valueOf(ORDER_OK), new MessageInfo("尊敬的用户，商品购买成功","尊敬的用户，商品购买成功"));
        mCodeInfo.put(Integer.valueOf(INIT_IMEI_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(INIT_OTHER_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(INIT_SID_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(INIT_EXCEPTION), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(INIT_IMSI_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(INIT_PUBKEY_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(INIT_SMS_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(NOT_CMCC_ERR), new MessageInfo(NoneMccMsg,NoneMccMsg));
        mCodeInfo.put(Integer.valueOf(PARAMETER_ERR), new MessageInfo(InitMsg,InitMsg));
        mCodeInfo.put(Integer.valueOf(NOGSM_ERR), new MessageInfo(NoneGSMMsg,NoneGSMMsg));
        // -1 has an entry and getReason reaches it; getDescription filters it out with its code >
        // 104 test.
        mCodeInfo.put(Integer.valueOf(UNKNOWN_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
       
        //Bill
        mCodeInfo.put(Integer.valueOf(BILL_XML_PARSE_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(BILL_CANCEL_FAIL), new MessageInfo(ErrorBillCancelMsg,ErrorBillCancelMsg));
        mCodeInfo.put(Integer.valueOf(BILL_DIALOG_SHOWERROR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(BILL_INVALID_APP), new MessageInfo(AuthNotDownload,AuthNotDownload));
        mCodeInfo.put(Integer.valueOf(BILL_INVALID_SIGN), new MessageInfo(AuthNotDownload,AuthNotDownload));
        mCodeInfo.put(Integer.valueOf(BILL_INVALID_SIDSIGN), new MessageInfo(AuthNotDownload,AuthNotDownload));
        mCodeInfo.put(Integer.valueOf(BILL_UNDEFINED_ERROR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(BILL_SDK_ERROR), new MessageInfo(ErrorMsg,ErrorMsg));
        mCodeInfo.put(Integer.valueOf(BILL_PAYCODE_ERR), new MessageInfo(AuthNotDownload,AuthNotDownload));
        mCodeInfo.put(Integer.valueOf(BILL_PAYCODE_NULL), new MessageInfo(AuthNotDownload,AuthNotDownload));
        mCodeInfo.put(Integer.valueOf(BILL_APP_SO_ERR), new MessageInfo(AuthNotDownload,AuthNotDownload));
        mCodeInfo.put(Integer.valueOf(BILL_APP_ERR), new MessageInfo(AuthNotDownload,AuthNotDownload));
       
        mCodeInfo.put(Integer.valueOf(BILL_SMS_ERR), new MessageInfo(ErrorMsg,ErrorMsg));
        // BILL_TIMEOUT and INIT_TIMEOUT share the ErrorTimeout text and differ only in the
        // appended code.
        mCodeInfo.put(Integer.valueOf(BILL_TIMEOUT), new MessageInfo(ErrorTimeout,ErrorTimeout));
       
       
        mCodeInfo.put(Integer.valueOf(INIT_TEST_APK), new MessageInfo(ErrorInitTestMsg,ErrorInitTestMsg));
        mCodeInfo.put(Integer.valueOf(INIT_NOT_CMCC), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_NO_ACTIVE), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        // HashMap.put replaces the existing value, so these later puts win. INIT_IMEI_ERR,
        // INIT_SID_ERR, INIT_IMSI_ERR, INIT_PUBKEY_ERR, INIT_EXCEPTION and INIT_OTHER_ERR end up
        // with ErrorInitMsg instead of ErrorMsg, and INIT_SMS_ERR ends up with ErrorInitSMSMsg.
        mCodeInfo.put(Integer.valueOf(INIT_IMEI_ERR), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_SID_ERR), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_IMSI_ERR), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_PUBKEY_ERR), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_SMS_ERR), new MessageInfo(ErrorInitSMSMsg,ErrorInitSMSMsg));
        mCodeInfo.put(Integer.valueOf(INIT_CHECK_ERR), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_EXCEPTION), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_OTHER_ERR), new MessageInfo(ErrorInitMsg,ErrorInitMsg));
        mCodeInfo.put(Integer.valueOf(INIT_TIMEOUT), new MessageInfo(ErrorTimeout,ErrorTimeout));
       
    }
    
    /**
     * Independent of the message map; each call overwrites the previous value.
     */
    public static void setStatusCode(int code){
        statusCode = code;
    }
    
    public static int getStatusCode(){
        return statusCode;
    }

}
