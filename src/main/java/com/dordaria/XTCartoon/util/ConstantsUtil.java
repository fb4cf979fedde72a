/*
 * Holds app-wide settings as static fields: server endpoint URLs, storage paths, database and
 * table names, and numeric codes for reading modes, callbacks and pay types. It also holds mutable
 * state that other classes share. The endpoint fields are filled once by the static initializer,
 * which reads DEBUG when the class is first initialized to choose the test or release set.
 * IAPListener reads the payment fields PayType, PayBriefID and IS_DIALOG_PAY, and writes payData.
 */
package com.dordaria.XTCartoon.util;

import java.util.ArrayList;

public class ConstantsUtil {

	/**
	 * 调试还是正式模式切换
	 */
	public static boolean DEBUG = false;

	public static String VERSION = "2.2.0";

	/**
	 * Starts null and is assigned by the static initializer below, as are the other eleven
	 * endpoint fields declared without a value.
	 */
	public static String SERVER_SECOND_CLASSIFY;

	public static String SERVER_THIRD_CLASSIFY;

	public static String SERVER_PICTURE;

	public static String SERVER_SEARCH;

	public static String SERVER_REPORT_DOWNLOADZIP;

	public static String SERVER_RECOMMAND;

	public static String SERVER_RECOMMAND_CLIENT;

	public static String SERVER_SEARCH_CLASSIFY2;

	/**
	 * The static initializer does not use this constant: the release URLs spell out their host and
	 * port as literal text, so changing Base alone does not move them.
	 */
	public static final String Base = "http://reader.example:8070/dmreader/";// 服务器地址

	public static String NINE_CLASSIFY;

	public static String GAME_CLASSIFY;

	public static String NINE_REPORT;

	public static String GAME_REPORT;

	public static String CHANNEL_FILE = "channel.txt";

	public static String WAWA_CHANNEL_ID = "wawaChannelId";

	public static String BASE_DIR = "/LdwCartoon";

	public static String DOWNLOAD_DIR = "/downloads";

	public static String XTDM_DIR = "/xtdm";

	public static String RECMMEND_DIR = "/recommend";

	public static String XTDM_REPORT_FILE = "xtdm.dat";

	public static String DOWLOAD_RECEIVER_INTENT_FILTER = "com.Xt.WawaCartoon.download";

	public static String DATABASE_NAME = "WawaCartoon.db";

	public static int DATABASE_VERSION = 3;

	public static String TABLE_COLLECTTION_BRIEF = "collection_brief";

	public static String TABLE_COLLECTTION_DETAIL = "collection_detail";

	public static String TABLE_HISTORY_BRIEF = "history_brief";

	public static String TABLE_HISTORY_DETAIL = "history_detail";

	public static String TABLE_DOWNLOADING_BRIEF = "downloading_brief";

	public static String TABLE_DOWNLOADING_DETAIL = "downloading_detail";

	public static String TABLE_PAY_BRIEF = "pay_brief";

	public static String TABLE_PAY_DETIAL = "pay_detial";

	public static String TABLE_PACKGES = "packges";

	public static final long MAX_HISTORY_RECORD_COUNT = 50;

	public static final int MAX_WEIGHT = 30;

	// 列表展示类型与收藏、历史界面展示一致
	public static final int WEIGHT_COLLECTION = 2;
	public static final int WEIGHT_HISTORY = 1;
	public static final int WEIGHT_DOWNLOAD = 3;

	// 收藏标记
	public static final int ISCOLLECT = 1;
	// 历史标记
	public static final int ISHISTORY = 0;

	// 网络模式二级分类头显示方式
	public static final int BASEMODE = 0;
	public static final int NETMODE = 1;

	// 阅读模式
	public static final int READ_HORIZONTAL = 0;
	public static final int READ_VERTICAL = 1;
	/**
	 * Current reading mode, holding READ_HORIZONTAL or READ_VERTICAL; it starts as vertical (1).
	 */
	public static int READ_MOAD = 1;

	/**
	 * Current return target, compared with the CALL_BACK_* codes below; it starts as
	 * CALL_BACK_MAIN (0).
	 */
	public static int CALL_BACK_TYPE = 0;
	// 调用返回主菜单
	public static final int CALL_BACK_MAIN = 0;

	// 调用详情返回分类
	public static final int CALL_BACK_CATEGORY = 1;

	// 调用详情返回设置
	public static final int CALL_BACK_SETTING = 2;

	// 单本计费
	public static final int PAY_ONE = 3;
	// 九宫格举报类型
	public static final int NINE_REPORT_TYPE = 0;
	// 游戏中心举报类型
	public static final int GAME_REPORT_TYPE = 1;

	// 计费类型
	public static final int PAY_DAY = 1;
	/**
	 * IAPListener matches PayType against these codes and PAY_ONE. Day, hour and month purchases
	 * record an expiry time. Single-item and detail purchases save PayBriefID to a pay table.
	 */
	public static final int PAY_MONTH = 0;

	public static final int PAY_HOUR = 2;

	public static final int PAY_DETIAL = 4;

	// 图片缓存管理器类型
	public static int IMG_BUFFER_TYPE = 1;
	public static int IMG_BUFFER1 = 1;
	public static int IMG_BUFFER2 = 2;

	public static boolean NET_STATE = true;

	public static String DOWNLOADURL1 = "";
	public static String DOWNLOADURL2 = "";
	public static String DOWNLOADURL3 = "";
	public static String DOWNLOADURL4 = "";

	public static boolean RCMREFRESH = false;

	/**
	 * -1 means no purchase type is set. After a successful billing result, IAPListener picks its
	 * record from this value and then resets it to -1.
	 */
	public static int PayType = -1;

	/**
	 * Saved by IAPListener into the pay brief table for PAY_ONE and into the pay detail table for
	 * PAY_DETIAL.
	 */
	public static String PayBriefID = "";

	/**
	 * When true, a successful purchase finishes the paying Activity and clears this flag. When
	 * false, the detail screen refreshes its pay UI instead.
	 */
	public static boolean IS_DIALOG_PAY = false;
	public static AsyncDataLoader task = null;
	/**
	 * Calls cancel(true) on the pending loader if there is one, then drops the reference, so a
	 * second call does nothing.
	 */
	public static void CancelTask() {
		if (task != null) {
			task.cancel(true);
		}
		task = null;
	}

	/**
	 * Expiry record built by IAPListener: the pay type code, then year, 1-based month, day, hour
	 * and minute, all as strings. It starts null, and IAPListener creates it when it is first
	 * needed.
	 */
	public static ArrayList<String> payData;

	static {
		// This block runs only once, at class initialization, so setting DEBUG later does not
		// switch endpoints. In the test branch, the four grid and game endpoints point to a
		// different host than the other eight.
		if (DEBUG) {
			SERVER_SECOND_CLASSIFY = "http://reader-test.example/dmreader/interfaces/RequestSecondClassify.do";// 请求二级分类下漫画信息
			SERVER_THIRD_CLASSIFY = "http://reader-test.example/dmreader/interfaces/RequestThirdClassify.do";// 请求详细漫画信息
			SERVER_PICTURE = "http://reader-test.example/dmreader/interfaces/RequestPicture.do";// 请求漫画图片
			SERVER_SEARCH = "http://reader-test.example/dmreader/interfaces/RequestSearch.do";// 搜索
			SERVER_REPORT_DOWNLOADZIP = "http://reader-test.example/dmreader/interfaces/ReportDownloadZip.do";//举报
			SERVER_RECOMMAND = "http://reader-test.example/dmreader/interfaces/RequestRecommend.do";//推荐
			SERVER_RECOMMAND_CLIENT = "http://reader-test.example/dmreader/interfaces/RequestRecommendClient.do" ;//推荐客户端请求
			SERVER_SEARCH_CLASSIFY2 = "http://reader-test.example/dmreader/interfaces/RequestSearchClassify2.do";
			NINE_CLASSIFY = "http://203.0.113.10/dmreader/interfaces/RequestJiugongge.do";//请求9宫格
			GAME_CLASSIFY = "http://203.0.113.10/dmreader/interfaces/requestAdvert.do";//请求游戏中心
			NINE_REPORT = "http://203.0.113.10/dmreader/interfaces/ReportJiugongge.do";//9宫格举报
			GAME_REPORT = "http://203.0.113.10/dmreader/interfaces/reportAdvert.do";//游戏举报
		} else {

			// The release endpoints share one host prefix and differ only in the final action
			// name.
			SERVER_SECOND_CLASSIFY = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestSecondClassify.do";// 请求二级分类下漫画信息
			SERVER_THIRD_CLASSIFY = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestThirdClassify.do";// 请求详细漫画信息
			SERVER_PICTURE = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestPicture.do";// 请求漫画图片
			SERVER_SEARCH = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestSearch.do";// 搜索
			SERVER_REPORT_DOWNLOADZIP = "http://reader.example:8070"
					+ "/dmreader/interfaces/ReportDownloadZip.do";//举报
			SERVER_RECOMMAND = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestRecommend.do";//推荐
			SERVER_RECOMMAND_CLIENT = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestRecommendClient.do";//推荐客户端请求
			SERVER_SEARCH_CLASSIFY2 = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestSearchClassify2.do";
			NINE_CLASSIFY = "http://reader.example:8070"
					+ "/dmreader/interfaces/RequestJiugongge.do";//请求9宫格
			GAME_CLASSIFY = "http://reader.example:8070"
					+ "/dmreader/interfaces/requestAdvert.do";//请求游戏中心
			NINE_REPORT = "http://reader.example:8070"
					+ "/dmreader/interfaces/ReportJiugongge.do";//9宫格举报
			GAME_REPORT = "http://reader.example:8070"
					+ "/dmreader/interfaces/reportAdvert.do";//游戏举报
		}
	}

}
