/*
 * Holds the project's text constants as byte arrays rather than string literals, grouped under
 * comments that name their use: class names, method and getter names, and log messages. The class
 * is final and has no methods or instance state; all of its fields are public static final arrays.
 * Each array is built once when the class is initialized, either from its field initializer or,
 * for the six blank finals, from the static block. `final` fixes only the array reference, so any
 * code holding a field can still change its elements, and that change is seen by every other
 * reader.
 */
package com.belsanex.cn.ganga.utils;

// Encoded byte-array constants.
public final class ByteConstants {
   /**
    * Constants from here through byteConstantUpperP carry no group comment, so their use has to be
    * traced from the code that reads them.
    */
   public static final byte[] byteConstantA = new byte[]{47, 97, 115, 115, 101, 116, 115, 47, 83, 111, 110, 110, 101, 110, 98, 108, 117, 109, 101, 47};
   public static final byte[] byteConstantB = new byte[]{111, 110, 108, 105, 110, 101, 95, 97, 110, 100, 114, 111, 105, 100, 95, 99, 111, 109, 109, 111, 110, 95, 110, 100, 99, 111, 109, 46, 100, 97, 116, 97};
   public static final byte[] byteConstantC = new byte[]{99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 98, 117, 105, 108, 100, 101, 114, 46, 66, 117, 105, 108, 100, 101, 114};
   public static final byte[] byteConstantD = new byte[]{99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 115, 102, 111, 110, 108, 105, 110, 101, 46, 115, 116, 117, 98, 46, 65, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111, 114, 121};
   public static final byte[] byteConstantE = new byte[]{99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 97, 110, 100, 114, 111, 105, 100, 46, 97, 104, 101, 108, 112, 101, 114, 46, 65, 80, 97, 121, 109, 101, 110, 116};
   public static final byte[] byteConstantF = new byte[]{111, 110, 73, 110, 105, 116};
   public static final byte[] byteConstantG = new byte[]{111, 110, 69, 120, 105, 116};
   public static final byte[] byteConstantH = new byte[]{83, 111, 110, 110, 101, 110, 98, 108, 117, 109, 101};
   public static final byte[] byteConstantI = new byte[]{114, 101, 115, 46, 98, 105, 110};
   public static final byte[] byteConstantJ = new byte[]{97, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111, 114, 121};
   public static final byte[] byteConstantK = new byte[]{105, 115, 77, 117, 115, 105, 99, 69, 110, 97, 98, 108, 101, 100};
   public static final byte[] byteConstantL = new byte[]{112, 108, 101, 97, 115, 101, 32, 101, 110, 115, 117, 114, 101, 32, 105, 109, 112, 111, 114, 116, 32, 97, 104, 101, 108, 112, 101, 114, 46, 106, 97, 114, 32, 111, 110, 73, 110, 105, 116};
   public static final byte[] byteConstantM = new byte[]{112, 108, 101, 97, 115, 101, 32, 101, 110, 115, 117, 114, 101, 32, 105, 109, 112, 111, 114, 116, 32, 97, 104, 101, 108, 112, 101, 114, 46, 106, 97, 114};
   public static final byte[] byteConstantN = new byte[]{112, 108, 101, 97, 115, 101, 32, 97, 100, 100, 32, 114, 101, 115, 46, 98, 105, 110, 32, 105, 110, 32, 97, 115, 115, 101, 116, 115};
   public static final byte[] byteConstantO = new byte[]{112, 108, 101, 97, 115, 101, 32, 101, 110, 115, 117, 114, 101, 32, 105, 109, 112, 111, 114, 116, 32, 97, 104, 101, 108, 112, 101, 114, 46, 106, 97, 114, 32, 101, 120, 105, 116};
   public static final byte[] byteConstantP = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100, 70, 97, 99, 116, 111, 114, 121};
   public static final byte[] byteConstantQ = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100, 70, 97, 99, 116, 111, 114, 121, 32, 110, 111, 116, 32, 115, 117, 112, 112, 111, 114, 116};
   public static final byte[] byteConstantR = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100, 32, 110, 111, 116, 32, 115, 117, 112, 112, 111, 114, 116};
   public static final byte[] byteConstantS = new byte[]{111, 110, 67, 114, 101, 97, 116, 101, 32, 32};
   public static final byte[] byteConstantT = new byte[]{65, 80, 97, 121, 109, 101, 110, 116, 32, 111, 110, 73, 110, 105, 116, 32, 32};
   public static final byte[] byteConstantU = new byte[]{111, 110, 80, 97, 117, 115, 101, 32, 32};
   public static final byte[] byteConstantV = new byte[]{111, 110, 82, 101, 115, 117, 109, 101, 32};
   public static final byte[] byteConstantW = new byte[]{111, 110, 65, 99, 116, 105, 118, 105, 116, 121, 82, 101, 115, 117, 108, 116};
   public static final byte[] byteConstantX = new byte[]{111, 110, 78, 101, 119, 73, 110, 116, 101, 110, 116};
   public static final byte[] byteConstantY = new byte[]{111, 110, 67, 111, 110, 102, 105, 103, 117, 114, 97, 116, 105, 111, 110, 67, 104, 97, 110, 103, 101, 100};
   public static final byte[] byteConstantZ = new byte[]{111, 110, 82, 101, 113, 117, 101, 115, 116, 80, 101, 114, 109, 105, 115, 115, 105, 111, 110, 115, 82, 101, 115, 117, 108, 116};
   public static final byte[] byteConstantUpperA = new byte[]{111, 110, 68, 101, 115, 116, 114, 111, 121, 32};
   public static final byte[] byteConstantUpperB = new byte[]{101, 120, 105, 116, 32};
   public static final byte[] byteConstantUpperC = new byte[]{99, 104, 97, 114, 103, 101, 32};
   public static final byte[] byteConstantUpperD = new byte[]{112, 97, 121, 32};
   public static final byte[] byteConstantUpperE = new byte[]{108, 111, 103, 105, 110, 32};
   public static final byte[] byteConstantUpperF = new byte[]{108, 111, 103, 111, 117, 116, 32};
   public static final byte[] byteConstantUpperG = new byte[]{111, 110, 76, 111, 103, 111, 117, 116, 32};
   public static final byte[] byteConstantUpperH = new byte[]{111, 110, 76, 111, 103, 105, 110, 83, 117, 99, 99, 101, 115, 115, 32};
   public static final byte[] byteConstantUpperI = new byte[]{111, 110, 76, 111, 103, 105, 110, 70, 97, 105, 108, 101, 100, 32};
   public static final byte[] byteConstantUpperJ = new byte[]{115, 101, 116, 76, 111, 103, 105, 110, 76, 105, 115, 116, 101, 110, 101, 114, 32};
   public static final byte[] byteConstantUpperK = new byte[]{115, 101, 116, 82, 111, 108, 101, 68, 97, 116, 97, 32};
   public static final byte[] byteConstantUpperL = new byte[]{115, 101, 116, 68, 97, 116, 97, 32};
   public static final byte[] byteConstantUpperM = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100, 32};
   public static final byte[] byteConstantUpperN = new byte[]{111, 110, 83, 116, 111, 112, 32, 32};
   public static final byte[] byteConstantUpperO = new byte[]{97, 110, 100, 114, 111, 105, 100, 73, 110, 105, 116, 32};
   public static final byte[] byteConstantUpperP = new byte[]{32, 108, 111, 103, 105, 110, 76, 105, 115, 116, 101, 110, 101, 114, 32, 61, 61, 32, 110, 117, 108, 108};
   /**
    * These six are blank finals, so Java requires the static block below to assign each exactly
    * once. A missing assignment fails compilation, and a second one fails compilation too.
    */
   public static final byte[] byteConstantUpperQ;
   public static final byte[] byteConstantUpperR;
   public static final byte[] byteConstantUpperS;
   public static final byte[] byteConstantUpperT;
   public static final byte[] byteConstantUpperU;
   public static final byte[] byteConstantUpperV;

   // Log texts of the online tasks; each names what is logged.
   public static final byte[] LOG_ACTIVITY_RESULT = new byte[]{111, 110, 65, 99, 116, 105, 118, 105, 116, 121, 82, 101, 115, 117, 108, 116};
   public static final byte[] LOG_CONFIGURATION_CHANGED = new byte[]{111, 110, 67, 111, 110, 102, 105, 103, 117, 114, 97, 116, 105, 111, 110, 67, 104, 97, 110, 103, 101, 100};
   public static final byte[] LOG_INIT = new byte[]{105, 110, 105, 116};
   public static final byte[] LOG_LOGIN = new byte[]{108, 111, 103, 105, 110};
   public static final byte[] LOG_LOGOUT = new byte[]{108, 111, 103, 111, 117, 116};
   public static final byte[] LOG_NEW_INTENT = new byte[]{111, 110, 78, 101, 119, 73, 110, 116, 101, 110, 116};
   public static final byte[] LOG_PAUSE = new byte[]{111, 110, 80, 97, 117, 115, 101};
   public static final byte[] LOG_PAY = new byte[]{112, 97, 121};
   public static final byte[] LOG_PAY_EXTEND = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100};
   public static final byte[] LOG_PERMISSIONS_RESULT = new byte[]{111, 110, 82, 101, 113, 117, 101, 115, 116, 80, 101, 114, 109, 105, 115, 115, 105, 111, 110, 115, 82, 101, 115, 117, 108, 116};
   public static final byte[] LOG_RESUME = new byte[]{111, 110, 82, 101, 115, 117, 109, 101};
   public static final byte[] LOG_STOP = new byte[]{111, 110, 83, 116, 111, 112};
   public static final byte[] LOG_CHARGE = new byte[]{99, 104, 97, 114, 103, 101};
   public static final byte[] LOG_DESTROY = new byte[]{111, 110, 68, 101, 115, 116, 114, 111, 121};
   public static final byte[] LOG_EXIT = new byte[]{101, 120, 105, 116};
   public static final byte[] LOG_START = new byte[]{111, 110, 83, 116, 97, 114, 116};
   public static final byte[] LOG_EXTRA_EVENT = new byte[]{111, 110, 69, 120, 116, 114, 97, 69, 118, 101, 110, 116};
   public static final byte[] LOG_SWITCH_ACCOUNT = new byte[]{111, 110, 83, 119, 105, 116, 99, 104, 65, 99, 99, 111, 117, 110, 116};

   // Resource names of IR.
   public static final byte[] BASE = new byte[]{98, 97, 115, 101};
   public static final byte[] DB = new byte[]{100, 98};

   // The bridge class that names the channel's adapter factory, and its getter.
   public static final byte[] bridgeClassName = new byte[]{99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 98, 117, 105, 108, 100, 101, 114, 46, 66, 117, 105, 108, 100, 101, 114};
   public static final byte[] adapterFactoryGetterName = new byte[]{97, 100, 97, 112, 116, 101, 114, 70, 97, 99, 116, 111, 114, 121};

   // Optional getters of the bridge class and the stub's float-view method; no class of the
   // project has them, so their lookups fail and fall back.
   public static final byte[] initListenerGetterName = new byte[]{105, 110, 105, 116, 76, 105, 115, 116, 101, 110, 101, 114, 71, 101, 116, 116, 101, 114};
   public static final byte[] payExtendGetterName = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100, 71, 101, 116, 116, 101, 114};
   public static final byte[] expandGetterName = new byte[]{101, 120, 112, 97, 110, 100, 71, 101, 116, 116, 101, 114};
   public static final byte[] payResultExpandGetterName = new byte[]{112, 97, 121, 82, 101, 115, 117, 108, 116, 69, 120, 112, 97, 110, 100, 71, 101, 116, 116, 101, 114};
   public static final byte[] floatViewMethodName = new byte[]{102, 108, 111, 97, 116, 86, 105, 101, 119, 77, 101, 116, 104, 111, 100};

   // Integrity tool and its asset; they name no class of the project, so the check logs that the
   // tool is missing and goes on.
   public static final byte[] uncheckedFactoryName = new byte[]{117, 110, 99, 104, 101, 99, 107, 101, 100, 70, 97, 99, 116, 111, 114, 121};
   public static final byte[] toolClassName = new byte[]{105, 110, 116, 101, 103, 114, 105, 116, 121, 84, 111, 111, 108, 67, 108, 97, 115, 115};
   public static final byte[] checkMethodName = new byte[]{99, 104, 101, 99, 107, 77, 101, 116, 104, 111, 100};
   public static final byte[] attachMethodName = new byte[]{97, 116, 116, 97, 99, 104, 77, 101, 116, 104, 111, 100};
   public static final byte[] assetDirName = new byte[]{97, 115, 115, 101, 116, 68, 105, 114};
   public static final byte[] assetFileName = new byte[]{97, 115, 115, 101, 116, 70, 105, 108, 101};

   // Log texts of ChannelProxy.
   public static final byte[] setRoleDataLog = new byte[]{115, 101, 116, 82, 111, 108, 101, 68, 97, 116, 97};
   public static final byte[] setDataLog = new byte[]{115, 101, 116, 68, 97, 116, 97};
   public static final byte[] setLoginListenerLog = new byte[]{115, 101, 116, 76, 111, 103, 105, 110, 76, 105, 115, 116, 101, 110, 101, 114};
   public static final byte[] logoutLog = new byte[]{111, 110, 76, 111, 103, 111, 117, 116};
   public static final byte[] loginSuccessLog = new byte[]{111, 110, 76, 111, 103, 105, 110, 83, 117, 99, 99, 101, 115, 115};
   public static final byte[] loginFailedLog = new byte[]{111, 110, 76, 111, 103, 105, 110, 70, 97, 105, 108, 101, 100};
   public static final byte[] noListenerLog = new byte[]{32, 110, 111, 32, 108, 105, 115, 116, 101, 110, 101, 114};
   public static final byte[] methodMissingLog = new byte[]{109, 101, 116, 104, 111, 100, 32, 109, 105, 115, 115, 105, 110, 103};
   public static final byte[] toolClassMissingLog = new byte[]{116, 111, 111, 108, 32, 99, 108, 97, 115, 115, 32, 109, 105, 115, 115, 105, 110, 103};
   public static final byte[] assetMissingLog = new byte[]{97, 115, 115, 101, 116, 32, 109, 105, 115, 115, 105, 110, 103};
   public static final byte[] checkDoneLog = new byte[]{99, 104, 101, 99, 107, 32, 100, 111, 110, 101};
   public static final byte[] checkErrorLog = new byte[]{99, 104, 101, 99, 107, 32, 101, 114, 114, 111, 114};
   public static final byte[] attachMethodMissingLog = new byte[]{97, 116, 116, 97, 99, 104, 32, 109, 101, 116, 104, 111, 100, 32, 109, 105, 115, 115, 105, 110, 103};
   public static final byte[] payExtendMissingLog = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100, 32, 109, 105, 115, 115, 105, 110, 103};
   public static final byte[] payExtendFailedLog = new byte[]{112, 97, 121, 69, 120, 116, 101, 110, 100, 32, 102, 97, 105, 108, 101, 100};

   static {
      byte[] firstUnused = new byte[]{99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46, 97, 110, 100, 114, 111, 105, 100, 46, 97, 104, 101, 108, 112, 101, 114, 46, 65, 80, 97, 121, 109, 101, 110, 116, 85, 110, 105, 116, 121};
      byte[] secondUnused = new byte[]{103, 101, 116, 83, 104, 101, 108, 108, 84, 97, 103, 78, 97, 109, 101};
      byte[] thirdUnused = new byte[]{103, 101, 116, 83, 111, 110, 110, 101, 110, 98, 108, 117, 109, 101, 78, 97, 109, 101};
      // The static block assigns the blank finals in declaration order, from byteConstantUpperQ
      // through byteConstantUpperV, before any other class can read them.
      byteConstantUpperQ = new byte[]{105, 110, 105, 116, 76, 105, 115, 116, 101, 110, 101, 114, 70, 97, 99, 116, 111, 114, 121};
      byteConstantUpperR = new byte[]{103, 101, 116, 69, 120, 116, 101, 110, 100, 78, 97, 109, 101};
      byteConstantUpperS = new byte[]{111, 114, 103, 46, 99, 111, 99, 111, 115, 50, 100, 120, 46, 108, 105, 98, 46, 67, 111, 99, 111, 115, 50, 100, 120, 76, 117, 97, 74, 97, 118, 97, 66, 114, 105, 100, 103, 101};
      byteConstantUpperT = new byte[]{114, 101, 108, 101, 97, 115, 101, 76, 117, 97, 70, 117, 110, 99, 116, 105, 111, 110};
      byteConstantUpperU = new byte[]{99, 97, 108, 108, 76, 117, 97, 70, 117, 110, 99, 116, 105, 111, 110, 87, 105, 116, 104, 83, 116, 114, 105, 110, 103};
      byteConstantUpperV = new byte[]{103, 101, 116, 80, 97, 121, 82, 101, 115, 117, 108, 116, 69, 120, 116, 101, 110, 100, 78, 97, 109, 101};
   }
}
