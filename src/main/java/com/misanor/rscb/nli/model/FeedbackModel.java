package com.misanor.rscb.nli.model;

/**
 * One feedback question of the GetFeedbackMst reply (Gson); answer is filled in on the screen.
 * inputType is "Button", "DropDown" or "TextBox"; options lists the choices.
 */
public class FeedbackModel {
    public String questionId;
    public String questionType;
    public String question;
    public String inputType;
    public String options;
    public String errorMessage;
    public String answer;
}
