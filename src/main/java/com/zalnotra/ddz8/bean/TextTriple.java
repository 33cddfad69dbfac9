package com.zalnotra.ddz8.bean;

/**
 * Bundles three display strings with getters and setters. Nothing here constrains them, so each
 * one is null until its setter is called.
 */
public class TextTriple {

    private String firstText;

    private String secondText;

    private String thirdText;

    public String getThirdText() {
        return thirdText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }
}
