package com.dordaria.XTCartoon.Model;

import android.content.Context;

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

	public void UpdateCollectionRecord(BriefItem brief, DetailItem detail) {
	}

	public void UpdateHistoryRecord(BriefItem brief, DetailItem detail) {
	}

	public void RemoveCollection(BriefItem brief, DetailItem detail) {
	}

	public void RemoveHistory(BriefItem brief, DetailItem detail) {
	}

	public List<DetailRecord> GetCollection() {
		return new ArrayList<DetailRecord>();
	}

	public List<DetailRecord> GetHistory() {
		return new ArrayList<DetailRecord>();
	}

	public DetailItem FindDetailItem(List<DetailRecord> list, String sDetailId) {
		return null;
	}
}
