package com.miletra.univeralsdk;

/**
 * 此类用于记录U2A消息代码
 */

public class CodeU2A {

    /** 提取Assets目录下文件到手机可读目录 {"code": 0} */
    public static final int AssetCopy = 0;
    /** 开始监控电量 {"code": 1} */
    public static final int BatteryListenStart = 1;
    /** 结束监控电量 {"code": 2} */
    public static final int BatteryListenStop = 2;
    /** 获取设备唯一ID {"code": 3} */
    public static final int UniqueID = 3;
    /** 请求清单文件权限 {"code": 4} */
    public static final int RequestManifestPermissions = 4;
    /** 请求某项权限 {"code": 5} */
    public static final int RequestPermission = 5;
    /** 重启应用程序 {"code": 6} */
    public static final int RestartApp = 6;
    /** 复制内容到剪贴板 {"code": 7, "content": "xxx"} */
    public static final int CopyContent = 7;
    /** 打开网页 {"code": 8, "url": "http://www.xxx.com"} */
    public static final int OpenWebView = 8;
    /** {"code": 9, "appID": "YOUR_APP_ID"} */
    public static final int Init = 9;
    /** 安装程序 {"code": 10, "path": "/storage/emulated/0/mojian/mojian.apk"} */
    public static final int InstallAPK = 10;
    /** 获得手机外部存储 {"code": 11} */
    public static final int ExteneralStorage = 11;
    /** 拷贝单个Assets文件到可读目录 {"code": 12, "fileName": "xxx.png"} */
    public static final int CopyOneAsset = 12;

    /** {"code": 100} */
    public static final int FreePlatformInit = 100;
    /** {"code": 101} */
    public static final int FreePlatformLogin = 101;
    /** {"code": 102} */
    public static final int FreePlatformLogout = 102;
    /** {"code": 103} */
    public static final int FreePlatformSwitchAccount = 103;
    /** {"code": 104, 
   "title": "vip_1_gift",
   "mount": "0.03",
   "cpInfo": "animaster0.00_1_vip_1_|",
   "orderId":"92EC9514B37D8080"
   } */
    public static final int FreePlatformPay = 104;
    /** 支付完成后,通知原生End process  {"code": 105} */
    public static final int PayFinished = 105;
    /** {"code": 106,
   "roleID": "20001",
   "roleName": "派大星",
   "serverName": "T1",
   "sid": "4",
   "level":"20",
   "familyName":"Born",
   "createTime":"0",
   "levelUpTime":"0",
   "vipLevel":"10",
   "money":"2.25"
      } */
    public static final int CreateRole = 106;
    /** {"code": 107,
   "roleID": "20001",
   "roleName": "派大星",
   "serverName": "T2",
   "sid": "5",
   "level":"20",
   "familyName":"Born",
   "createTime":"0",
   "levelUpTime":"0",
   "vipLevel":"10",
   "money":"2.25"
      } */
    public static final int RoleLogin = 107;
    /** {"code": 108,
   "roleID": "20001",
   "roleName": "派大星",
   "serverName": "T1",
   "sid": "4",
   "level":"20",
   "familyName":"Born",
   "createTime":"0",
   "levelUpTime":"0",
   "vipLevel":"10",
   "money":"2.25"
      } */
    public static final int RoleLevelUp = 108;

    public static final int JPushAddLocalMessage =200;
    public static final int JPushRemoveLocalMessage =201;


    /** {"code": 400} 提取客户端安装包 */
    public static final int ClientPackage = 400;

}
