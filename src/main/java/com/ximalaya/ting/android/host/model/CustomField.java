package com.ximalaya.ting.android.host.model;

/**
 * A custom field of a Teambition defect: the chosen option id (values), the field id and the
 * field type (e.g. "dropDown").
 */
public class CustomField {
    private String values;
    private String _customfieldId;
    private String type;

    public CustomField() {
    }

    public CustomField(String values, String customfieldId, String type) {
        this.values = values;
        this._customfieldId = customfieldId;
        this.type = type;
    }

    public String getValues() {
        return values;
    }

    public String get_customfieldId() {
        return _customfieldId;
    }

    public String getType() {
        return type;
    }
}
