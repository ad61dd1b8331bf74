/*
 * Mutable holder describing one input parameter: its names, input type, length bounds,
 * optionality, pattern and request type, all as strings with no checks. The setters assign
 * directly, so consumers own any parsing.
 */
package com.misanor.rscb.bbps.model;

public class ParametersModel {
    /**
     * MaxLength and MinLength are text, and parsing them with Integer.parseInt throws on null or
     * non-numeric values. Regex is stored as a string and is not compiled here, so an invalid
     * pattern surfaces only where a caller compiles it. Optional and QuickPay are strings too, not
     * booleans.
     */
    public String DisplayName,DtId,InputField,InputType,MaxLength,MinLength,Name,Optional,QuickPay,Regex,ReqType,TagName;

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getDtId() {
        return DtId;
    }

    public void setDtId(String dtId) {
        DtId = dtId;
    }

    public String getInputField() {
        return InputField;
    }

    public void setInputField(String inputField) {
        InputField = inputField;
    }

    public String getInputType() {
        return InputType;
    }

    public void setInputType(String inputType) {
        InputType = inputType;
    }

    public String getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(String maxLength) {
        MaxLength = maxLength;
    }

    public String getMinLength() {
        return MinLength;
    }

    public void setMinLength(String minLength) {
        MinLength = minLength;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOptional() {
        return Optional;
    }

    public void setOptional(String optional) {
        Optional = optional;
    }

    public String getQuickPay() {
        return QuickPay;
    }

    public void setQuickPay(String quickPay) {
        QuickPay = quickPay;
    }

    public String getRegex() {
        return Regex;
    }

    public void setRegex(String regex) {
        Regex = regex;
    }

    public String getReqType() {
        return ReqType;
    }

    public void setReqType(String reqType) {
        ReqType = reqType;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }
}
