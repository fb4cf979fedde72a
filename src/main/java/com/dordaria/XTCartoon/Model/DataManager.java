/*
 * Talks to the comic server and keeps the local collection, history and downloading lists. Every
 * server call goes through PostRequest, which merges its fields into the common request, encrypts,
 * posts and decrypts. GetValue and GetItems, plain tag searches, parse the answer into model
 * objects. When PostRequest gives null, the fetch methods return null and GetPictureData leaves
 * the chapter as it was. Locally, SaveRecord and RemoveRecord write brief and detail rows
 * together, and rowid order stands for recency when GetRecords and the history trim read them
 * back.
 */
package com.dordaria.XTCartoon.Model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordaria.XTCartoon.Db.DbOpenHelper;
import com.dordaria.XTCartoon.Db.TableDetail;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.FileUtils;
import com.dordaria.XTCartoon.util.LogUtil;
import com.dordaria.XTCartoon.util.NetUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's data layer: the comic server's calls and the local library.
 */
public class DataManager {
	/**
	 * Created on the first getInstance and kept for the process; getInstance is synchronized so
	 * two threads can't make two.
	 */
	private static DataManager instance;
	private Context context;
	/**
	 * The last recommendation list fetched or set; null until one of those happens.
	 */
	private List<RecommendItem> m_lRecommend;
	private DbOpenHelper m_DbHelper;

	private DataManager(Context context) {
		// Only the application context is kept, so the long-lived singleton holds no Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	// ---- server calls ----

	/**
	 * 获取推荐数据：保存供GetRecommend使用，并写入imgcache.data供离线时读取
	 */
	public List<RecommendItem> GetRecommendData(String sId) {
		String sXml = PostRequest(ConstantsUtil.SERVER_RECOMMAND, "<Id>" + sId + "</Id>");
		if (sXml == null) {
			return null;
		}
		ArrayList<RecommendItem> list = new ArrayList<RecommendItem>();
		for (String sItem : GetItems(sXml, "Recommend")) {
			RecommendItem item = new RecommendItem();
			// An item without a numeric Type makes parseInt throw NumberFormatException out of
			// this method. The same holds for every parseInt and parseDouble on server fields in
			// this class.
			item.Type = Integer.parseInt(GetValue(sItem, "Type"));
			item.Images = ParsePictures(sItem);
			list.add(item);
		}
		m_lRecommend = list;
		FileUtils.saveSerial2Local(context, FileUtils.serializableObject(list), "imgcache.data");
		return list;
	}

	public List<RecommendItem> GetRecommend() {
		return m_lRecommend;
	}

	public void setRecommend(List<RecommendItem> list) {
		m_lRecommend = list;
	}

	/**
	 * 获取二级分类下标题含sWord的漫画
	 */
	public SecondClassify GetClassify2SearchData(String sWord, String sClassifyId) {
		String sXml = PostRequest(ConstantsUtil.SERVER_SEARCH_CLASSIFY2, "<Word>" + sWord + "</Word><ClassifyId>"
				+ sClassifyId + "</ClassifyId>");
		if (sXml == null) {
			return null;
		}
		SecondClassify second = new SecondClassify();
		second.m_iPageNo = Integer.parseInt(GetValue(sXml, "PageNo"));
		second.m_iPageCount = Integer.parseInt(GetValue(sXml, "PageCount"));
		for (String sItem : GetItems(sXml, "Brief")) {
			second.m_lClassifyArray.add(ParseBrief(sItem));
		}
		return second;
	}

	/**
	 * 获取九宫格导航数据
	 */
	public ArrayList<NineItem> GetNineData() {
		String sXml = PostRequest(ConstantsUtil.NINE_CLASSIFY, "");
		if (sXml == null) {
			return null;
		}
		ArrayList<NineItem> list = new ArrayList<NineItem>();
		for (String sItem : GetItems(sXml, "Nine")) {
			NineItem item = new NineItem();
			item.id = Integer.parseInt(GetValue(sItem, "Id"));
			item.title = GetValue(sItem, "Title");
			item.url = GetValue(sItem, "Url");
			item.iconUrl = GetValue(sItem, "IconUrl");
			list.add(item);
		}
		return list;
	}

	/**
	 * 获取游戏中心数据
	 */
	public ArrayList<GameItem> GetGameData() {
		String sXml = PostRequest(ConstantsUtil.GAME_CLASSIFY, "");
		if (sXml == null) {
			return null;
		}
		ArrayList<GameItem> list = new ArrayList<GameItem>();
		for (String sItem : GetItems(sXml, "Game")) {
			GameItem item = new GameItem();
			item.id = Integer.parseInt(GetValue(sItem, "Id"));
			item.name = GetValue(sItem, "Name");
			item.title = GetValue(sItem, "Title");
			item.content = GetValue(sItem, "Content");
			item.imageUrl = GetValue(sItem, "ImageUrl");
			item.iconUrl = GetValue(sItem, "IconUrl");
			item.size = GetValue(sItem, "Size");
			item.version = GetValue(sItem, "Version");
			item.language = GetValue(sItem, "Language");
			item.fileUrl = GetValue(sItem, "FileUrl");
			item.star = Integer.parseInt(GetValue(sItem, "Star"));
			list.add(item);
		}
		return list;
	}

	/**
	 * 获取漫画（服务器所给的简介）及其一页章节，sOrder为asc或desc
	 */
	public ThirdClassify GetDetailData(BriefItem brief, int iPage, String sOrder) {
		String sXml = PostRequest(ConstantsUtil.SERVER_THIRD_CLASSIFY, "<BriefId>" + brief.m_iBriefId + "</BriefId><PageNo>"
				+ iPage + "</PageNo><Order>" + sOrder + "</Order>");
		if (sXml == null) {
			return null;
		}
		ThirdClassify third = new ThirdClassify();
		// Uses the answer's own brief when it has one; otherwise the caller's brief is kept as is.
		third.m_DetailRecord.m_BriefItem = sXml.indexOf("<Brief>") == -1 ? brief : ParseBrief(GetValue(sXml, "Brief"));
		third.m_iPageNo = Integer.parseInt(GetValue(sXml, "PageNo"));
		third.m_iPageCount = Integer.parseInt(GetValue(sXml, "PageCount"));
		for (String sItem : GetItems(sXml, "Detail")) {
			DetailItem detail = ParseDetail(sItem);
			// A chapter already collected or downloaded keeps its flags, so that the pickers lock it.
			DetailItem kept = TableDetail.getInstance(context).select(ConstantsUtil.TABLE_COLLECTTION_DETAIL, detail.m_iDetailId);
			if (kept != null) {
				detail.m_bCollectionStatus = kept.m_bCollectionStatus;
				detail.m_bDownloadStatus = kept.m_bDownloadStatus;
			}
			third.m_DetailRecord.m_lDetailItem.add(detail);
		}
		return third;
	}

	/**
	 * 获取章节所属的漫画和章节（含图片），键同ParserZipXml；服务器没有该章节时为null
	 */
	public Map<String, Object> GetRecommendPictureData(String sDetailId) {
		String sXml = PostRequest(ConstantsUtil.SERVER_RECOMMAND_CLIENT, "<DetailId>" + sDetailId + "</DetailId>");
		if (sXml == null) {
			return null;
		}
		return ParseBriefDetail(sXml);
	}

	/**
	 * 获取章节图片，填入detail.m_lPictures
	 */
	public void GetPictureData(DetailItem detail) {
		String sXml = PostRequest(ConstantsUtil.SERVER_PICTURE, "<DetailId>" + detail.m_iDetailId + "</DetailId>");
		if (sXml != null) {
			// Cleared and refilled only on success; a failed request leaves the old pictures.
			detail.m_lPictures.clear();
			detail.m_lPictures.addAll(ParsePictures(sXml));
		}
	}

	/**
	 * 搜索：标题含sWord的章节的第sPage页
	 */
	public SearchResult GetSearchData(String sWord, String sPage) {
		String sXml = PostRequest(ConstantsUtil.SERVER_SEARCH, "<Word>" + sWord + "</Word><PageNo>" + sPage + "</PageNo>");
		if (sXml == null) {
			return null;
		}
		SearchResult result = new SearchResult();
		result.m_iPageNo = Integer.parseInt(GetValue(sXml, "PageNo"));
		result.m_iPageCount = Integer.parseInt(GetValue(sXml, "PageCount"));
		for (String sItem : GetItems(sXml, "Result")) {
			ResultItem item = new ResultItem();
			item.m_BriefItem = ParseBrief(GetValue(sItem, "Brief"));
			item.m_DetailItem = ParseDetail(GetValue(sItem, "Detail"));
			result.m_lResultItem.add(item);
		}
		return result;
	}

	/**
	 * 上报：iType为ConstantsUtil.GAME_REPORT_TYPE时报游戏中心，否则报九宫格；在自己的线程中发送
	 */
	public void ReportSurround(final String sFragment, int iType) {
		// Any type other than GAME_REPORT_TYPE goes to the nine-grid report URL.
		final String sUrl = iType == ConstantsUtil.GAME_REPORT_TYPE ? ConstantsUtil.GAME_REPORT : ConstantsUtil.NINE_REPORT;
		new Thread() {
			public void run() {
				// The answer is discarded, so a failed report is neither retried nor seen by the
				// caller.
				PostRequest(sUrl, sFragment);
			}
		}.start();
	}

	/**
	 * 请求服务器：请求参数加上本次的字段，加密后POST，返回解密后的应答，失败时为null
	 */
	private String PostRequest(String sUrl, String sFields) {
		// getRequestParam's XML is expected to end in </Request>. E.g. "<Request>…</Request>" with
		// "<Id>5</Id>" becomes "<Request>…<Id>5</Id></Request>". Without that tag the fields are
		// not added, and String.replace would hit every occurrence.
		String sPostData = CommonUtil.getRequestParam(context).replace("</Request>", sFields + "</Request>");
		// Logs the request text before encryption.
		LogUtil.Log("sPostData:" + sPostData);
		byte[] bAnswer = NetUtil.Post(context, sUrl, CommonUtil.EncryptString(sPostData));
		if (bAnswer == null) {
			return null;
		}
		return CommonUtil.DecryptInputStream(new ByteArrayInputStream(bAnswer));
	}

	/**
	 * 第一个<sTag>元素的内容，没有时为""
	 */
	private static String GetValue(String sXml, String sTag) {
		StringBuffer sBuf = new StringBuffer();
		// Searches from offset 0, so only the first matching element counts, even one nested
		// inside another item.
		CommonUtil.Substr(sBuf, sXml, "<" + sTag + ">", "</" + sTag + ">", 0);
		return sBuf.toString();
	}

	/**
	 * 每个<sTag>元素的内容
	 */
	private static List<String> GetItems(String sXml, String sTag) {
		List<String> list = new ArrayList<String>();
		StringBuffer sBuf = new StringBuffer();
		int pos = CommonUtil.Substr(sBuf, sXml, "<" + sTag + ">", "</" + sTag + ">", 0);
		// Relies on Substr returning -1 when no further element exists and otherwise the offset to
		// resume from, so each pass moves to the next element.
		while (pos != -1) {
			list.add(sBuf.toString());
			// Emptied before the next search so that text of one element cannot carry into the
			// next item.
			sBuf.setLength(0);
			pos = CommonUtil.Substr(sBuf, sXml, "<" + sTag + ">", "</" + sTag + ">", pos);
		}
		return list;
	}

	/**
	 * 应答或picture.xml中的Brief和Detail（含图片），键为"brief_item"和"detail_item"；没有Brief时为null
	 */
	private Map<String, Object> ParseBriefDetail(String sXml) {
		if (sXml.indexOf("<Brief>") == -1) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("brief_item", ParseBrief(GetValue(sXml, "Brief")));
		map.put("detail_item", ParseDetail(GetValue(sXml, "Detail")));
		return map;
	}

	private BriefItem ParseBrief(String sXml) {
		BriefItem item = new BriefItem();
		// Callers pass only a Brief element's content, so these first-match reads can't pick up a
		// tag from elsewhere in the answer.
		item.m_iIndexId = Integer.parseInt(GetValue(sXml, "IndexId"));
		item.m_iBriefId = Integer.parseInt(GetValue(sXml, "BriefId"));
		item.m_sTitle = GetValue(sXml, "Title");
		item.m_sContent = GetValue(sXml, "Content");
		item.m_sLogoName = GetValue(sXml, "LogoName");
		item.m_sLogoUrl = GetValue(sXml, "LogoUrl");
		item.m_sUpdateTime = GetValue(sXml, "UpdateTime");
		item.m_sPopular = GetValue(sXml, "Popular");
		item.m_sSearch = GetValue(sXml, "Search");
		return item;
	}

	private DetailItem ParseDetail(String sXml) {
		DetailItem item = new DetailItem();
		item.m_iIndexId = Integer.parseInt(GetValue(sXml, "IndexId"));
		item.m_iDetailId = Integer.parseInt(GetValue(sXml, "DetailId"));
		item.m_iBriefId = Integer.parseInt(GetValue(sXml, "BriefId"));
		item.m_sBeforeId = GetValue(sXml, "BeforeId");
		item.m_sNextId = GetValue(sXml, "NextId");
		item.m_sTitle = GetValue(sXml, "Title");
		item.m_sUpdateTime = GetValue(sXml, "UpdateTime");
		item.m_sZipUrl = GetValue(sXml, "ZipUrl");
		// Size must be present and numeric; parseDouble of an empty value throws.
		item.m_size = Double.parseDouble(GetValue(sXml, "Size"));
		// Pictures nested in the chapter element come with it, so a picture.xml chapter is
		// complete without a further request.
		item.m_lPictures.addAll(ParsePictures(sXml));
		return item;
	}

	private ArrayList<PictureItem> ParsePictures(String sXml) {
		ArrayList<PictureItem> list = new ArrayList<PictureItem>();
		for (String sItem : GetItems(sXml, "Picture")) {
			PictureItem item = new PictureItem();
			item.m_iId = Integer.parseInt(GetValue(sItem, "Id"));
			item.m_sLocalName = GetValue(sItem, "LocalName");
			item.m_sWebName = GetValue(sItem, "WebName");
			item.m_sUrl = GetValue(sItem, "Url");
			item.m_sDesc = GetValue(sItem, "Desc");
			list.add(item);
		}
		return list;
	}

	// ---- local library ----

	/**
	 * The brief and the chapter (with its pictures) of a picture.xml, keys as GetRecommendPictureData's
	 */
	public Map<String, Object> ParserZipXml(String sXml) {
		return ParseBriefDetail(sXml);
	}

	/**
	 * Keeps the chapter (and its comic) in the collection; the flags of a chapter kept before stay set.
	 */
	public void UpdateCollectionRecord(BriefItem brief, DetailItem detail) {
		SaveRecord(ConstantsUtil.TABLE_COLLECTTION_BRIEF, ConstantsUtil.TABLE_COLLECTTION_DETAIL, brief, detail);
	}

	/**
	 * Keeps the chapter as the latest read; past MAX_HISTORY_RECORD_COUNT chapters the oldest go,
	 * and a comic with no chapter left goes with them.
	 */
	public void UpdateHistoryRecord(BriefItem brief, DetailItem detail) {
		SaveRecord(ConstantsUtil.TABLE_HISTORY_BRIEF, ConstantsUtil.TABLE_HISTORY_DETAIL, brief, detail);

		TableDetail table = TableDetail.getInstance(context);
		// Removes one row per pass until the count is back at the limit. SaveRecord re-inserts a
		// chapter each time it is read, and SQLite gives a new row the largest rowid plus one. The
		// lowest rowid is therefore the chapter read longest ago.
		while (table.getCount(ConstantsUtil.TABLE_HISTORY_DETAIL) > ConstantsUtil.MAX_HISTORY_RECORD_COUNT) {
			Cursor cursor = getDb().rawQuery("SELECT detail_id, brief_id FROM " + ConstantsUtil.TABLE_HISTORY_DETAIL
					+ " ORDER BY rowid LIMIT 1", null);
			// The count exceeded the limit, so at least one row is there to read.
			cursor.moveToFirst();
			int iDetailId = cursor.getInt(0);
			int iBriefId = cursor.getInt(1);
			cursor.close();
			RemoveRecord(ConstantsUtil.TABLE_HISTORY_BRIEF, ConstantsUtil.TABLE_HISTORY_DETAIL, iBriefId, iDetailId);
		}
	}

	public void RemoveCollection(BriefItem brief, DetailItem detail) {
		RemoveRecord(ConstantsUtil.TABLE_COLLECTTION_BRIEF, ConstantsUtil.TABLE_COLLECTTION_DETAIL, brief.m_iBriefId,
				detail.m_iDetailId);
	}

	public void RemoveHistory(BriefItem brief, DetailItem detail) {
		RemoveRecord(ConstantsUtil.TABLE_HISTORY_BRIEF, ConstantsUtil.TABLE_HISTORY_DETAIL, brief.m_iBriefId,
				detail.m_iDetailId);
	}

	/**
	 * Keeps the chapter (and its comic) among the downloading ones until its download is over.
	 */
	public void UpdateDownloadingRecord(BriefItem brief, DetailItem detail) {
		SaveRecord(ConstantsUtil.TABLE_DOWNLOADING_BRIEF, ConstantsUtil.TABLE_DOWNLOADING_DETAIL, brief, detail);
	}

	public void RemoveDownloading(DetailItem detail) {
		// No brief is passed here, so the chapter's own brief id picks the brief row.
		RemoveRecord(ConstantsUtil.TABLE_DOWNLOADING_BRIEF, ConstantsUtil.TABLE_DOWNLOADING_DETAIL, detail.m_iBriefId,
				detail.m_iDetailId);
	}

	/**
	 * The collected comics, the latest first, each with its chapters.
	 */
	public List<DetailRecord> GetCollection() {
		return GetRecords(ConstantsUtil.TABLE_COLLECTTION_BRIEF, ConstantsUtil.TABLE_COLLECTTION_DETAIL);
	}

	/**
	 * The comics read, the latest first, each with its chapters.
	 */
	public List<DetailRecord> GetHistory() {
		return GetRecords(ConstantsUtil.TABLE_HISTORY_BRIEF, ConstantsUtil.TABLE_HISTORY_DETAIL);
	}

	/**
	 * The chapter with this id among the records' chapters, null when there is none.
	 */
	public DetailItem FindDetailItem(List<DetailRecord> list, String sDetailId) {
		for (DetailRecord record : list) {
			for (DetailItem item : record.m_lDetailItem) {
				// Compares the id's decimal text, so "0123" does not match chapter 123.
				if ((item.m_iDetailId + "").equals(sDetailId)) {
					return item;
				}
			}
		}
		return null;
	}

	// ---- local library helpers ----

	private SQLiteDatabase getDb() {
		if (m_DbHelper == null) {
			m_DbHelper = new DbOpenHelper(context);
		}
		// getWritableDatabase returns the helper's open database after the first call, creating or
		// upgrading the tables through DbOpenHelper when needed.
		return m_DbHelper.getWritableDatabase();
	}

	/**
	 * Writes the brief row and the detail row anew, stamped with the current time, so that the
	 * latest record is the last row.
	 */
	private void SaveRecord(String sBriefTable, String sDetailTable, BriefItem brief, DetailItem detail) {
		String sNow = CommonUtil.GetCurrentDate();
		// The caller's brief and detail come back with this stamp set.
		brief.m_sRecordUpdateTime = sNow;
		detail.m_sRecordUpdateTime = sNow;

		SQLiteDatabase db = getDb();
		// Delete-then-insert rather than update moves the brief to the highest rowid, which is how
		// GetRecords lists it first.
		db.execSQL("DELETE FROM " + sBriefTable + " WHERE brief_id=?", new Object[] { brief.m_iBriefId });
		db.execSQL("INSERT INTO " + sBriefTable + "(index_id, brief_id, title, content, logo_name, logo_url, update_time, "
				+ "record_update_time, popular, search) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {
				brief.m_iIndexId, brief.m_iBriefId, brief.m_sTitle, brief.m_sContent, brief.m_sLogoName,
				brief.m_sLogoUrl, brief.m_sUpdateTime, brief.m_sRecordUpdateTime, brief.m_sPopular, brief.m_sSearch });

		TableDetail table = TableDetail.getInstance(context);
		DetailItem old = table.select(sDetailTable, detail.m_iDetailId);
		if (old != null) {
			// The stored row's flags are OR-merged in, so a flag already set stays set. E.g.
			// stored row collected and downloaded, new row neither: the saved row keeps both.
			detail.m_bCollectionStatus |= old.m_bCollectionStatus;
			detail.m_bDownloadStatus |= old.m_bDownloadStatus;
			table.delete(sDetailTable, detail.m_iDetailId);
		}
		table.save(sDetailTable, detail);
	}

	/**
	 * Deletes the detail row, and the brief row once the brief has no chapter left.
	 */
	private void RemoveRecord(String sBriefTable, String sDetailTable, int iBriefId, int iDetailId) {
		TableDetail table = TableDetail.getInstance(context);
		table.delete(sDetailTable, iDetailId);
		// Counts the chapters left for this comic in the same table. Only at 0 is the brief row
		// deleted, so a comic with other chapters stays listed.
		if (table.getCount(sDetailTable, iBriefId) == 0) {
			getDb().execSQL("DELETE FROM " + sBriefTable + " WHERE brief_id=?", new Object[] { iBriefId });
		}
	}

	private List<DetailRecord> GetRecords(String sBriefTable, String sDetailTable) {
		List<DetailRecord> list = new ArrayList<DetailRecord>();
		// Descending rowid puts the brief saved last first, since SaveRecord re-inserts it on
		// every save.
		Cursor cursor = getDb().rawQuery("SELECT * FROM " + sBriefTable + " ORDER BY rowid DESC", null);
		while (cursor.moveToNext()) {
			DetailRecord record = new DetailRecord();
			BriefItem brief = record.m_BriefItem;
			brief.m_iIndexId = cursor.getInt(cursor.getColumnIndex("index_id"));
			brief.m_iBriefId = cursor.getInt(cursor.getColumnIndex("brief_id"));
			brief.m_sTitle = cursor.getString(cursor.getColumnIndex("title"));
			brief.m_sContent = cursor.getString(cursor.getColumnIndex("content"));
			brief.m_sLogoName = cursor.getString(cursor.getColumnIndex("logo_name"));
			brief.m_sLogoUrl = cursor.getString(cursor.getColumnIndex("logo_url"));
			brief.m_sUpdateTime = cursor.getString(cursor.getColumnIndex("update_time"));
			brief.m_sRecordUpdateTime = cursor.getString(cursor.getColumnIndex("record_update_time"));
			brief.m_sPopular = cursor.getString(cursor.getColumnIndex("popular"));
			brief.m_sSearch = cursor.getString(cursor.getColumnIndex("search"));
			// Chapters come from the matching detail table, so the collection, history and
			// downloading lists stay separate.
			record.m_lDetailItem = TableDetail.getInstance(context).SelectByBriefId(sDetailTable, brief.m_iBriefId);
			// The detail tables keep no index id: the chapters take their comic's.
			for (DetailItem item : record.m_lDetailItem) {
				item.m_iIndexId = brief.m_iIndexId;
			}
			list.add(record);
		}
		cursor.close();
		return list;
	}
}
