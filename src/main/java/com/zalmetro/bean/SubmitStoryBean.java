/*
 * Holds the six text fields of one submitted story as plain mutable properties with no checks on
 * any value. Utils.sendSMTPEmail reads every getter to build its mail. It uses the e-mail as the
 * sender address and puts the subject into the mail's subject line.
 */
package com.zalmetro.bean;

/**
 * The six fields of a story submitted in FragmentSubmitStory.
 */
public class SubmitStoryBean {
    /**
     * All six start as null; String.format in the mail body prints an unset field as the word
     * null.
     */
    private String name, email, subject, phone, bestTimeToCall, message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBestTimeToCall() {
        return bestTimeToCall;
    }

    public void setBestTimeToCall(String bestTimeToCall) {
        this.bestTimeToCall = bestTimeToCall;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
