/*
 * Holds the server's base address and the name of each server call as public static strings. The
 * shown fragments pass these names to ReplyPresenter.send: FunctionPassLogin uses LOGIN,
 * FunctionTeacher uses teacherList, and FunctionType uses coursetypetwo. The base address is read
 * once from a system property, with a local default.
 */
package jiaoyu.zhuangpei.zhuangpei.utli;

/**
 * The server's address and the path of each of its calls. The address comes from the system
 * property "zhuangpei.server"; by default it is the stand-in server on this machine.
 */
public class HttpStaticUtils {
    /**
     * Read once when the class loads. The field is not final, so later assignments change it for
     * every later reader.
     */
    public static String HTPP = System.getProperty("zhuangpei.server", "http://localhost:18090/");

    public static String YANZHENGMA = "YANZHENGMA";
    public static String ZHUCE = "ZHUCE";
    public static String registerLogin = "registerLogin";
    public static String PASSLOGIN = "PASSLOGIN";
    /**
     * FunctionPassLogin sends phone and pass to this call and reads vipinfo, TOKEN and USERNAME
     * from its reply.
     */
    public static String LOGIN = "LOGIN";
    public static String wechatLogin = "wechatLogin";
    public static String wechatBindphone = "wechatBindphone";
    public static String UPDATEPASS = "UPDATEPASS";
    public static String GETPERSONA = "GETPERSONA";
    public static String VIPINFO = "VIPINFO";
    public static String UPFATEUSERINDF = "UPFATEUSERINDF";
    public static String getQiNiuToken = "getQiNiuToken";
    public static String apkUpdate = "apkUpdate";
    public static String userAgreement = "userAgreement";
    public static String SHAREPY = "SHAREPY";
    public static String DAILI = "DAILI";
    public static String PUTONG = "PUTONG";
    public static String COMMSIONVIP = "COMMSIONVIP";
    public static String ZRMX = "ZRMX";
    public static String vipMakeOver = "vipMakeOver";
    public static String WALLETCASH = "WALLETCASH";
    public static String WALLETUBTEFRAL = "WALLETUBTEFRAL";
    public static String getAppbankInfo = "getAppbankInfo";
    public static String seebankcard = "seebankcard";
    public static String addbankcard = "addbankcard";
    public static String delectbankcard = "delectbankcard";
    public static String choosebankcard = "choosebankcard";
    public static String withdrawCash = "withdrawCash";
    public static String LOOKERtIME = "LOOKERtIME";
    /**
     * Each value is the call's name exactly as spelled, so a rename here must match the server's
     * name for the call.
     */
    public static String indexImgList = "indexImgList";
    public static String indexInfoList = "indexInfoList";
    /**
     * FunctionType calls this with courseid "0" and reads coursename and id from each category in
     * the reply.
     */
    public static String coursetypetwo = "coursetypetwo";
    public static String coursetypeThree = "coursetypeThree";
    public static String coursetypeThreeList = "coursetypeThreeList";
    public static String commonCourse = "commonCourse";
    public static String courseExplain = "courseExplain";
    public static String courseVideo = "courseVideo";
    public static String getPlayInfo = "getPlayInfo";
    public static String insertPlayInfo = "insertPlayInfo";
    public static String lookTime = "lookTime";
    /**
     * FunctionTeacher calls this with an empty parameter map and expects a JSON array of teachers.
     */
    public static String teacherList = "teacherList";
    public static String getVip = "getVip";
    public static String wechatPay = "wechatPay";
    public static String aliPay = "aliPay";
    public static String aliPayQuery = "aliPayQuery";
}
