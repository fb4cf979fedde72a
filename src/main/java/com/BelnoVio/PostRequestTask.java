/*
 * Sends one click report to the ad server. It inserts ContentId, Position and Type elements just
 * before the closing Request tag of the controller's post template, encodes the result with
 * DataUtils and posts it to AdConfig.serverUrl. On an HTTP 200 response it decodes and logs the
 * body, which is otherwise unused.
 */
package com.BelnoVio;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import com.BelnoVio.c.AdConfig;
import com.BelnoVio.c.DataUtils;
import com.BelnoVio.c.HttpClient;
import com.BelnoVio.c.Logger;

final class PostRequestTask implements Runnable {
	final MiniMainActivity activity;

	private final String contentId;

	private final String position;

	private final String type;

	PostRequestTask(MiniMainActivity activity, String contentId, String position,
			String type) {
		this.activity = activity;
		this.contentId = contentId;
		this.position = position;
		this.type = type;
	}

	@Override
	public final void run() {
		String sServerUrl = AdConfig.serverUrl;
		// replace changes every "</Request>" in the template; if the template has none, the data
		// is sent without the three added elements. Example: contentId "42-1", position "3", type
		// "2" produce "<ContentId>42-1</ContentId><Position>3</Position><Type>2</Type></Request>".
		String sPostData = this.activity.controller.postTemplate.replace(
				"</Request>",
				"<ContentId>" + contentId + "</ContentId><Position>" + position
						+ "</Position><Type>" + type + "</Type></Request>");
		
		Logger.log("sPostData:" + sPostData);
		// The returned map is read for a "status" Integer and a "body" ByteArrayOutputStream.
		Map map = HttpClient.post(MiniMainActivity.context, sServerUrl,
				DataUtils.encode(sPostData));
		// A missing status or any code other than 200 makes the response be ignored.
		if (map.get("status") != null
				&& ((Integer) map.get("status")).intValue() == HttpURLConnection.HTTP_OK) {
			// Response OK
			String sXml = DataUtils
					.decode((ByteArrayOutputStream) map.get("body"));
			Logger.log("sXml:" + sXml);
		}
	}
}
