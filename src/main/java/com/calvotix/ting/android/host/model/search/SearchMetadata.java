/*
 * Holds a metadata id and a value id, either set directly or read from JSON text by the string
 * constructor.
 */
package com.calvotix.ting.android.host.model.search;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMetadata {

	private int metadataId;
	private int metadataValueId;

	public SearchMetadata(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Each field is set only when its key is present. Missing keys, non-numeric values and
			// unparseable text leave the int default of 0.
			if(jsonObject.has("metadataId")) {
				setMetadataId(jsonObject.optInt("metadataId"));
			}
			if(jsonObject.has("metadataValueId")) {
				setMetadataValueId(jsonObject.optInt("metadataValueId"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public SearchMetadata() {

	}

	public int getMetadataId() {
		return metadataId;
	}

	public void setMetadataId(int metadataId) {
		this.metadataId = metadataId;
	}

	public int getMetadataValueId() {
		return metadataValueId;
	}

	public void setMetadataValueId(int metadataValueId) {
		this.metadataValueId = metadataValueId;
	}
}
