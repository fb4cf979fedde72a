package com.dordaria.XTCartoon.Model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordaria.XTCartoon.Db.DbOpenHelper;
import com.dordaria.XTCartoon.Db.TableDetail;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's data layer: the comic server's calls and the local library.
 */
public class DataManager {
	private static DataManager instance;
	private Context context;
	private List<RecommendItem> m_lRecommend;
	private DbOpenHelper m_DbHelper;

	private DataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	// ---- server calls (issue 3) ----

	public List<RecommendItem> GetRecommendData(String sId) {
		return null;
	}

	public List<RecommendItem> GetRecommend() {
		return m_lRecommend;
	}

	public void setRecommend(List<RecommendItem> list) {
		m_lRecommend = list;
	}

	public SecondClassify GetClassify2SearchData(String sWord, String sClassifyId) {
		return null;
	}

	public ArrayList<NineItem> GetNineData() {
		return null;
	}

	public ArrayList<GameItem> GetGameData() {
		return null;
	}

	public ThirdClassify GetDetailData(BriefItem brief, int iPage, String sOrder) {
		return null;
	}

	public Map<String, Object> GetRecommendPictureData(String sDetailId) {
		return null;
	}

	public void GetPictureData(DetailItem detail) {
	}

	public SearchResult GetSearchData(String sWord, String sPage) {
		return null;
	}

	public void ReportSurround(String sFragment, int iType) {
	}

	// ---- local library (issue 4) ----

	public Map<String, Object> ParserZipXml(String sXml) {
		return null;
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
		while (table.getCount(ConstantsUtil.TABLE_HISTORY_DETAIL) > ConstantsUtil.MAX_HISTORY_RECORD_COUNT) {
			Cursor cursor = getDb().rawQuery("SELECT detail_id, brief_id FROM " + ConstantsUtil.TABLE_HISTORY_DETAIL
					+ " ORDER BY record_update_time, rowid LIMIT 1", null);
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
				if ((item.m_iDetailId + "").equals(sDetailId)) {
					return item;
				}
			}
		}
		return null;
	}

	// ---- local library helpers (issue 4) ----

	private SQLiteDatabase getDb() {
		if (m_DbHelper == null) {
			m_DbHelper = new DbOpenHelper(context);
		}
		return m_DbHelper.getWritableDatabase();
	}

	/**
	 * Writes the brief row and the detail row, both stamped with the current time.
	 */
	private void SaveRecord(String sBriefTable, String sDetailTable, BriefItem brief, DetailItem detail) {
		String sNow = CommonUtil.GetCurrentDate();
		brief.m_sRecordUpdateTime = sNow;
		detail.m_sRecordUpdateTime = sNow;

		SQLiteDatabase db = getDb();
		Object[] values = new Object[] { brief.m_iIndexId, brief.m_sTitle, brief.m_sContent, brief.m_sLogoName,
				brief.m_sLogoUrl, brief.m_sUpdateTime, brief.m_sRecordUpdateTime, brief.m_sPopular, brief.m_sSearch,
				brief.m_iBriefId };
		Cursor cursor = db.rawQuery("SELECT brief_id FROM " + sBriefTable + " WHERE brief_id=?",
				new String[] { brief.m_iBriefId + "" });
		boolean bExist = cursor.moveToNext();
		cursor.close();
		if (bExist) {
			db.execSQL("UPDATE " + sBriefTable + " SET index_id=?, title=?, content=?, logo_name=?, logo_url=?, "
					+ "update_time=?, record_update_time=?, popular=?, search=? WHERE brief_id=?", values);
		} else {
			db.execSQL("INSERT INTO " + sBriefTable + "(index_id, title, content, logo_name, logo_url, update_time, "
					+ "record_update_time, popular, search, brief_id) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
		}

		TableDetail table = TableDetail.getInstance(context);
		DetailItem old = table.select(sDetailTable, detail.m_iDetailId);
		if (old == null) {
			table.save(sDetailTable, detail);
		} else {
			detail.m_bCollectionStatus |= old.m_bCollectionStatus;
			detail.m_bDownloadStatus |= old.m_bDownloadStatus;
			table.update(sDetailTable, detail);
		}
	}

	/**
	 * Deletes the detail row, and the brief row once the brief has no chapter left.
	 */
	private void RemoveRecord(String sBriefTable, String sDetailTable, int iBriefId, int iDetailId) {
		TableDetail table = TableDetail.getInstance(context);
		table.delete(sDetailTable, iDetailId);
		if (table.getCount(sDetailTable, iBriefId) == 0) {
			getDb().execSQL("DELETE FROM " + sBriefTable + " WHERE brief_id=?", new Object[] { iBriefId });
		}
	}

	private List<DetailRecord> GetRecords(String sBriefTable, String sDetailTable) {
		List<DetailRecord> list = new ArrayList<DetailRecord>();
		Cursor cursor = getDb().rawQuery("SELECT * FROM " + sBriefTable + " ORDER BY record_update_time DESC, rowid DESC",
				null);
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
